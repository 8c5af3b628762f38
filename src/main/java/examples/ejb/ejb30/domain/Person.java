/*
 * Maps a person keyed by name, giving each subclass its own table under table-per-class
 * inheritance; equality and hashing rest on the name alone. The public name setter rejects blank
 * input, then runs a fetch check and a change notification before storing, and reads check the
 * fetch group first. The other members hold per-instance provider state: cache key, primary key,
 * listener, fetch group, session, relationship list and REST links. They also include copy and
 * by-name access hooks that Artist extends.
 */
package examples.ejb.ejb30.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroupTracker;

@Entity
@Table(name = "PERSON")

@Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
public class Person implements Serializable, Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject,
        FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking,
        PersistenceWeavedRest {
    public static enum Gender { MALE, FEMALE }

    /**
     * Used by the provider and by subclasses; the name stays null.
     */
    protected Person() {
    }

    /**
     * Stores the name directly, bypassing the blank check in setName and any listener.
     */
    public Person(String name) {
        this.name = name;
    }

    public String getName() {
        return _persistence_get_name();
    }

    public void setName(String name) {
        // Null, empty and whitespace-only names such as " " are refused.
        if (name == null || name.trim().length() == 0) {
            throw new IllegalArgumentException("null or empty name not allowed");
        }
        _persistence_set_name(name);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so a Person and an Artist with the same name are not
        // equal.
        if (o == null || getClass() != o.getClass()) return false;

        Person person = (Person) o;

        // Null-safe name comparison: two null names are equal, while a null and a non-null name
        // are not.
        return !(_persistence_get_name() != null ? !_persistence_get_name().equals(person._persistence_get_name()) : person._persistence_get_name() != null);

    }

    @Override
    public int hashCode() {
        // Returns 0 for a null name, which agrees with equals treating two null names as equal.
        return _persistence_get_name() != null ? _persistence_get_name().hashCode() : 0;
    }

	static final long serialVersionUID = -3002086741942353456L;
		/**
		 * The primary key in the NAME column, and the sole input to equals and hashCode.
		 */
		@Id
		@Column(name="NAME") 
        private String name;
		/**
		 * Java-transient tracking state that is not serialized; the fetch group is serialized but
		 * ignored by JPA and JAXB.
		 */
		protected transient Object _persistence_primaryKey;
		protected transient org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_cacheKey;
		protected transient java.beans.PropertyChangeListener _persistence_listener;
		@Transient @XmlTransient protected org.eclipse.persistence.queries.FetchGroup _persistence_fetchGroup;
		protected transient boolean _persistence_shouldRefreshFetchGroup;
		protected transient org.eclipse.persistence.sessions.Session _persistence_session;
		protected transient java.util.List _persistence_relationshipInfo;
		protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_href;
		protected transient org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_links;


	/**
	 * Clears the source's listener, fetch group, session and cached key from a copy; the cache key
	 * and relationships remain.
	 */
	public Object _persistence_post_clone() {
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

/**
 * An Object.clone copy, allowed because Person is Cloneable; failures pass on unchecked via
 * rethrow.
 */
public Object _persistence_shallow_clone() {
		try { return super.clone();
		} catch (Throwable e){
			throw rethrow(e);
		}
	}

	public Object _persistence_getId() {
		return this._persistence_primaryKey;
	}

	public void _persistence_setId(Object id) {
		this._persistence_primaryKey = id;
	}

	public org.eclipse.persistence.internal.identitymaps.CacheKey _persistence_getCacheKey() {
		return this._persistence_cacheKey;
	}

	public void _persistence_setCacheKey(org.eclipse.persistence.internal.identitymaps.CacheKey cacheKey) {
		this._persistence_cacheKey = cacheKey;
	}

	/**
	 * Builds the copy through the constructor below, which takes nothing from original.
	 */
	public Object _persistence_new(org.eclipse.persistence.internal.descriptors.PersistenceObject original) {
		return new Person(original);
	}

	/**
	 * Sets no fields, so the name remains null whatever original holds.
	 */
	public Person(org.eclipse.persistence.internal.descriptors.PersistenceObject original) {
	}

	/**
	 * Only the name is known here, matched by reference; any other name gives null, which Artist
	 * inherits.
	 */
	public Object _persistence_get(String attribute) {
		if(attribute == "name"){
			return this.name;
		}
		return null;
	}

	/**
	 * Other names are ignored; a non-String value throws a ClassCastException.
	 */
	public void _persistence_set(String attribute, Object value) {
		if(attribute == "name"){
			this.name = (String)value;
			return;
		}
	}

	/**
	 * Loads the name through the entity manager first when the fetch group excludes it.
	 */
	public String _persistence_get_name() {
			this._persistence_checkFetched("name");
		return this.name;
	}


	/**
	 * Checks the fetch group, then reports the old and new name to any listener, and only then
	 * writes the field.
	 */
	public void _persistence_set_name(String _persistence_name) {
	    this._persistence_checkFetchedForSet("name");
		_persistence_propertyChange("name", this.name, _persistence_name);
		this.name = _persistence_name;
	}

	//Generate default listener
public java.beans.PropertyChangeListener _persistence_getPropertyChangeListener() {
	return _persistence_listener;
}

public void _persistence_setPropertyChangeListener(java.beans.PropertyChangeListener listener) {
	_persistence_listener = listener;
}

/**
 * Sends no event without a listener, or when old and new are the same object; equal but distinct
 * strings still produce one.
 */
public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
	if (_persistence_listener != null) {
	if (oldValue != newValue){
	_persistence_listener.propertyChange(new java.beans.PropertyChangeEvent (this, property, oldValue, newValue));
	}
	}
}

	public org.eclipse.persistence.sessions.Session _persistence_getSession(){
		return this._persistence_session;
	}

	 public void _persistence_setSession(org.eclipse.persistence.sessions.Session session){
		this._persistence_session = session;
	}

	public org.eclipse.persistence.queries.FetchGroup _persistence_getFetchGroup(){
		return this._persistence_fetchGroup;
	}

	 public void _persistence_setFetchGroup(org.eclipse.persistence.queries.FetchGroup fetchGroup){
		this._persistence_fetchGroup = fetchGroup;
	}

	public boolean _persistence_shouldRefreshFetchGroup() {
		return this._persistence_shouldRefreshFetchGroup;
	}

	public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
		this._persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
	}

	/**
	 * Does nothing; the fetch group is kept as it is.
	 */
	public void _persistence_resetFetchGroup() {
	}

	public boolean _persistence_isAttributeFetched(String attribute) {
		// With no fetch group, every attribute counts as loaded.
		return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attribute);
	}

	public void _persistence_checkFetched(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
				// Passes an unfetched read to the entity manager's handling.
				org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttribute(this, attribute);
        }
	}

	public void _persistence_checkFetchedForSet(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
				// The same check for writes, using the entity manager's set path.
				org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
        }
	}

	public java.util.List _persistence_getRelationships() {
		return this._persistence_relationshipInfo;
	}

	 public void _persistence_setRelationships(java.util.List relationships) {
		this._persistence_relationshipInfo = relationships;
	}

	public org.eclipse.persistence.internal.jpa.rs.metadata.model.Link _persistence_getHref() {
		return this._persistence_href;
	}
		
	public void _persistence_setHref(org.eclipse.persistence.internal.jpa.rs.metadata.model.Link href){
		this._persistence_href = href;
    }

	public org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks _persistence_getLinks() {
		return this._persistence_links;
	}
		
	public void _persistence_setLinks(org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks links){
		this._persistence_links = links;
    }

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the caught throwable is rethrown unchanged, even
		// when checked; the return type only lets callers write throw rethrow(e).
		throw (T) thrown;
	}
}
