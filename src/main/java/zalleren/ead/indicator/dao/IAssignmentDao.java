/*
 * Reads all assignments, or the ones filtered by CS user, sponsor and ad group ids, which are
 * passed as boxed Long values.
 */
package zalleren.ead.indicator.dao;

import java.util.List;

import zalleren.ead.indicator.hibernate.Assignment;

public interface IAssignmentDao
{
    List<Assignment> getAssignment(Long csUserId, Long sponsorId, Long adGroupId);

    List<Assignment> listAll();

}
