/*
 * Maps a reviewable item as one row of the ITEM table, with subtypes told apart by the ITEM_TYPE
 * column, a generated id, a title, a many-to-one artist, one-to-many reviews, and many-to-many
 * watchers linked through ITEM_REVIEWER. Public setters validate input, and they and most getters
 * go through the _persistence accessors. These accessors first ask the fetch group whether the
 * attribute was loaded; for sets, they then report the old and new value to any registered
 * listener before storing. An average rating is kept outside the table: addReview updates it
 * incrementally and calculateRating rebuilds it after each load. Identity and hashing rest on the
 * id alone.
 */
package examples.ejb.ejb30.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.PostLoad;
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

/**
 * Single-table inheritance puts every subtype in ITEM; the findByTitle query uses LIKE, so callers
 * supply any % wildcards in the title parameter.
 */
@Entity
@Table(name = "ITEM")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "ITEM_TYPE", discriminatorType = DiscriminatorType.STRING, length = 8)

@NamedQuery(name = "Item.findByTitle", query = "SELECT i FROM Item i WHERE i.title LIKE :title")
public class Item implements Serializable, Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject,
        FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking,
        PersistenceWeavedRest {

    /**
     * Used by the provider and by _persistence_new; leaves id, title and all relations unset.
     */
    protected Item() {
    }

    /**
     * Sets the field directly, so the blank-title check in setTitle and the change notification
     * are both skipped.
     */
    public Item(String title) {
        this.title = title;
    }


    public int getId() {
        return _persistence_get_id();
    }

    public String getTitle() {
        return _persistence_get_title();
    }

    public void setTitle(String title) {
        // Rejects null and whitespace-only titles such as "  "; an accepted title is stored with
        // its surrounding spaces intact.
        if (title == null || title.trim().length() == 0) {
            throw new IllegalArgumentException("null or empty title not allowed");
        }
        _persistence_set_title(title);
    }

    /**
     * Reads the field directly with no fetch check, since rating is not mapped and is only
     * assigned in addReview and calculateRating.
     */
    public float getRating() {
        return rating;
    }

    public Artist getArtist() {
        return _persistence_get_artist();
    }

    public void setArtist(Artist artist) {
        // Refuses null, so this setter cannot unlink an artist.
        if (artist == null) {
            throw new IllegalArgumentException("null Artist for " + this);
        }
        _persistence_set_artist(artist);
    }

    public List<Review> getReviews() {
        return _persistence_get_reviews();
    }

    /**
     * Used by addReview to install an empty list; it still goes through the fetch check and the
     * listener.
     */
    private void setReviews(List<Review> reviews) {
        _persistence_set_reviews(reviews);
    }

    /**
     * Returns false without any change for a null review, or for one whose reviewed item is not
     * equal to this one (same class and id); otherwise it records the review and returns true.
     */
    public boolean addReview(Review r) {
        if (r == null) {
            return false;
        }

        if(!this.equals(r.getReviewed())) {
            return false;
        }

        // Reviews may be null on a new item, so an empty list is created before counting.
        if (getReviews() == null) {
            setReviews(new ArrayList<Review>());
        }
        // running average over the reviews already present
        int ratedBy = getReviews().size();
        // Computed before the add, so size() counts only the older reviews. For example, a rating
        // of 4.0 over 2 reviews plus a new rating of 1 gives (4.0 * 2 + 1) / 3 = 3.0. On a new
        // item the first review yields (0 * 0 + r) / 1, its own rating.
        rating = ((rating * ratedBy) + r.getRating()) / (ratedBy + 1);
        
        // Inserted at the front; the list is changed in place, so no change event is raised for
        // reviews.
        getReviews().add(0, r);
        return true;
    }

    public List<Reviewer> getWatchers() {
		return _persistence_get_watchers();
	}

	/**
	 * Creates the list lazily when it is null; duplicates and null reviewers are appended as
	 * given.
	 */
	public void addWatchers(Reviewer reviewer) {
		if(_persistence_get_watchers() == null) {
			_persistence_set_watchers(new ArrayList<Reviewer>());
		}
		_persistence_get_watchers().add(reviewer);
	}

    /**
     * Runs after each load and replaces any incremental value with the plain mean. For example,
     * ratings 3, 4 and 5 give 12 / 3 = 4.0. With no reviews, the rating is left as it was.
     */
    @PostLoad
    public void calculateRating() {
        if (getReviews() == null || getReviews().isEmpty()) {
            return;
        }
        float totalRating = 0.0f;
        for (Review r : getReviews()) {
            totalRating += r.getRating();
        }
        rating = totalRating / getReviews().size();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so an Item and a Book with equal ids are not
        // equal.
        if (o == null || getClass() != o.getClass()) return false;

        Item item = (Item) o;

        // Uses the fetch-checked getter on both sides, so each id is loaded before it is compared.
        return this._persistence_get_id() == item._persistence_get_id();
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, which keeps hashing consistent with equals.
        return this._persistence_get_id();
    }

	static final long serialVersionUID = 194773866865913433L;
	/**
	 * Not stored in ITEM; derived from the reviews by addReview and calculateRating.
	 */
	@Transient private float rating;

		/**
		 * Assigned by the provider on insert; it holds 0 until then, because no constructor sets
		 * it.
		 */
		@Id
		@GeneratedValue
		@Column(name="ITEM_ID")
		private int id;
		@Column 
        private String title;
		@ManyToOne(cascade = CascadeType.PERSIST)
		@JoinColumn(name = "ARTIST")
		private Artist artist;
		/**
		 * Owned by the reviewed side of Review; every operation cascades, and loaded reviews are
		 * ordered newest createdDate first.
		 */
		@OneToMany(cascade = CascadeType.ALL, mappedBy = "reviewed")
		@OrderBy("createdDate DESC")
		private java.util.List<Review> reviews;
		/**
		 * Joined from ITEM_ID to each reviewer's NAME column through the ITEM_REVIEWER table.
		 */
		@ManyToMany
        @JoinTable(name = "ITEM_REVIEWER", joinColumns = {
        @JoinColumn(name = "ITEM_ID", referencedColumnName = "ITEM_ID")}, inverseJoinColumns = {
        @JoinColumn(name = "REVIEWER_NAME", referencedColumnName = "NAME")})
        private java.util.List<Reviewer> watchers;
		/**
		 * The tracking fields below are Java-transient, so none of them survives serialization;
		 * the fetch group is serializable but is skipped by JPA and JAXB.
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
	 * Drops the listener, fetch group, session and cached key from a copy so that it is not tied
	 * to its source's tracking; the cache key and relationship list are kept.
	 */
	public Object _persistence_post_clone() {
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

/**
 * A field-by-field copy from Object.clone, which works because the class is Cloneable; any
 * throwable is passed on unchecked through rethrow.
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
	 * Ignores the given original and returns a blank Item.
	 */
	public Object _persistence_new(org.eclipse.persistence.internal.descriptors.PersistenceObject original) {
		return new Item();
	}

	/**
	 * Matches names by reference against the literals, boxes the id, and returns null for an
	 * unknown name.
	 */
	public Object _persistence_get(String attribute) {
		if(attribute == "reviews"){
			return this.reviews;
		}
		if(attribute == "artist"){
			return this.artist;
		}
		if(attribute == "watchers"){
			return this.watchers;
		}
		if(attribute == "id"){
			return Integer.valueOf(this.id);
		}
		if(attribute == "title"){
			return this.title;
		}
		return null;
	}

	/**
	 * Unknown names are ignored. A wrong value type fails with a ClassCastException, and a null id
	 * value fails with a NullPointerException.
	 */
	public void _persistence_set(String attribute, Object value) {
		if(attribute == "reviews"){
			this.reviews = (java.util.List)value;
			return;
		}
		if(attribute == "artist"){
			this.artist = (Artist)value;
			return;
		}
		if(attribute == "watchers"){
			this.watchers = (java.util.List)value;
			return;
		}
		if(attribute == "id"){
			this.id = ((Integer)value).intValue() ;
			return;
		}
		if(attribute == "title"){
			this.title = (String)value;
			return;
		}
	}

	/**
	 * Each accessor pair below checks the fetch group first; the setters then notify the listener
	 * with the old and new value before writing the field.
	 */
	public java.util.List _persistence_get_reviews() {
			this._persistence_checkFetched("reviews");
		return this.reviews;
	}


	public void _persistence_set_reviews(java.util.List _persistence_reviews) {
	    this._persistence_checkFetchedForSet("reviews");
		_persistence_propertyChange("reviews", this.reviews, _persistence_reviews);
		this.reviews = _persistence_reviews;
	}
	public Artist _persistence_get_artist() {
			this._persistence_checkFetched("artist");
		return this.artist;
	}


	public void _persistence_set_artist(Artist _persistence_artist) {
	    this._persistence_checkFetchedForSet("artist");
		_persistence_propertyChange("artist", this.artist, _persistence_artist);
		this.artist = _persistence_artist;
	}
	public java.util.List _persistence_get_watchers() {
			this._persistence_checkFetched("watchers");
		return this.watchers;
	}


	public void _persistence_set_watchers(java.util.List _persistence_watchers) {
	    this._persistence_checkFetchedForSet("watchers");
		_persistence_propertyChange("watchers", this.watchers, _persistence_watchers);
		this.watchers = _persistence_watchers;
	}
	public int _persistence_get_id() {
			this._persistence_checkFetched("id");
		return this.id;
	}


	public void _persistence_set_id(int _persistence_id) {
	    this._persistence_checkFetchedForSet("id");
		// Fresh Integer objects are never the same reference, so setting the id always notifies,
		// even when the new value is equal to the old one.
		_persistence_propertyChange("id", new Integer(this.id), new Integer(_persistence_id));
		this.id = _persistence_id;
	}
	public String _persistence_get_title() {
			this._persistence_checkFetched("title");
		return this.title;
	}


	public void _persistence_set_title(String _persistence_title) {
	    this._persistence_checkFetchedForSet("title");
		_persistence_propertyChange("title", this.title, _persistence_title);
		this.title = _persistence_title;
	}

	//Generate default listener
public java.beans.PropertyChangeListener _persistence_getPropertyChangeListener() {
	return _persistence_listener;
}

public void _persistence_setPropertyChangeListener(java.beans.PropertyChangeListener listener) {
	_persistence_listener = listener;
}

/**
 * Fires only when a listener is set and the two values differ by reference; equal but distinct
 * strings still fire, while passing the same object does not.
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
	 * Does nothing; the fetch group is left as it is.
	 */
	public void _persistence_resetFetchGroup() {
	}

	/**
	 * A null fetch group means the whole object was loaded, so every attribute counts as fetched.
	 */
	public boolean _persistence_isAttributeFetched(String attribute) {
		return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attribute);
	}

	public void _persistence_checkFetched(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
				// Hands an unloaded attribute to the entity manager before the read goes on.
				org.eclipse.persistence.internal.jpa.EntityManagerImpl.processUnfetchedAttribute(this, attribute);
        }
	}

	public void _persistence_checkFetchedForSet(String attribute) {
		if (!_persistence_isAttributeFetched(attribute)) {
				// The same check on the write path, using the entity manager's handling for sets.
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
		// The cast to T is erased at run time, so the original throwable, checked or not, is
		// thrown unchanged; the RuntimeException return type only lets callers write throw
		// rethrow(e).
		throw (T) thrown;
	}
}
