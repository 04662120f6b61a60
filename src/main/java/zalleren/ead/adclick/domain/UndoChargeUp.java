/*
 * Contract for rolling back all charges committed on one date.
 */
package zalleren.ead.adclick.domain;

import java.sql.Date;

public interface UndoChargeUp {
    public void rollBackChargeUpAdClick(Date date);
}
