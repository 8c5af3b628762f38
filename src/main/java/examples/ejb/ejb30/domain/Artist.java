/*
 * Maps an artist as a Person subtype stored in its own ARTIST table, keyed, compared and hashed by
 * the name it inherits. Every accessor and hook defers to Person, which holds the name field, the
 * fetch checks and the change notifications; this class only adds its constructors and a copy hook
 * that builds an Artist.
 */
package examples.ejb.ejb30.domain;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

@Entity
@Table(name = "ARTIST")
public class Artist extends Person implements PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups,
        PersistenceWeavedChangeTracking {

	static final long serialVersionUID = -3954628716454466891L;

	public Artist() {
	}

	public Artist(String name) {
        super(name);
    }

	/**
	 * Clears tracking state again after Person has done so, so a copy carries no listener, fetch
	 * group, session or cached key of its source.
	 */
	public Object _persistence_post_clone() {
		super._persistence_post_clone();
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

	public Object _persistence_new(org.eclipse.persistence.internal.descriptors.PersistenceObject original) {
		return new Artist(original);
	}

	/**
	 * Passes the source to Person's matching constructor, which sets no fields, so the result
	 * starts with a null name.
	 */
	public Artist(org.eclipse.persistence.internal.descriptors.PersistenceObject original) {
		super(original);
	}

	public Object _persistence_get(String attribute) {
		return super._persistence_get(attribute);
	}

	public void _persistence_set(String attribute, Object value) {
		super._persistence_set(attribute, value);
	}

}
