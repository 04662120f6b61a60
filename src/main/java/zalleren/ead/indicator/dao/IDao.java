/*
 * Generic create, read, update and delete contract for an entity type T. insert returns a
 * Serializable key, and delete works either on the entity or on a Long id.
 */
package zalleren.ead.indicator.dao;

import java.io.Serializable;

public interface IDao<T>
{
    public Serializable insert(T t);

    public void update(T t);

    public void delete(T t);

    public void delete(Long id);

    public T get(Long id);
}
