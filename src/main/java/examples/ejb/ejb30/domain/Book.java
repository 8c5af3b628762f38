/*
 * Maps a book as an Item row whose ITEM_TYPE value is BOOK, adding a page count held in
 * PAGE_COUNT. The public getter and setter go through the fetch-checked accessors, and the setter
 * also reports the change to any listener that Item holds. Get and set by attribute name handle
 * pageCount here and hand every other name to Item.
 */
package examples.ejb.ejb30.domain;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

@Entity
@DiscriminatorValue("BOOK")
public class Book extends Item implements PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups,
        PersistenceWeavedChangeTracking {

    /**
     * Never negative when set through setPageCount; zero is accepted.
     */
    @Column(name = "PAGE_COUNT")
    private int pageCount;

	static final long serialVersionUID = 5676521324230551254L;

	public Book() {
	}

	public Book(String title) {
        super(title);
    }

	public int getPageCount() {
		return _persistence_get_pageCount();
	}

    public void setPageCount(int pageCount) {
        if (pageCount < 0) {
            throw new IllegalArgumentException("Invalid page count " + pageCount + " for " + this);
        }
        _persistence_set_pageCount(pageCount);
    }

	public Object _persistence_post_clone() {
		super._persistence_post_clone();
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}

	public Object _persistence_new(org.eclipse.persistence.internal.descriptors.PersistenceObject original) {
		return new Book();
	}

	public Object _persistence_get(String attribute) {
		// Names are matched by reference, so the caller must pass the same interned string as the
		// literal; any other name falls through to Item.
		if(attribute == "pageCount"){
			return Integer.valueOf(pageCount);
		}
		return super._persistence_get(attribute);
	}

	public void _persistence_set(String attribute, Object value) {
		if(attribute == "pageCount"){
			// A null or non-Integer value fails here with an unboxing or cast exception.
			pageCount = ((Integer)value).intValue() ;
			return;
		}
		super._persistence_set(attribute, value);
	}

	public int _persistence_get_pageCount() {
		this._persistence_checkFetched("pageCount");
		return pageCount;
	}

	public void _persistence_set_pageCount(int pageCount) {
		this._persistence_checkFetchedForSet("pageCount");
		// Boxing both values into fresh Integer objects makes them distinct references, so a
		// listener is told of every set, even one that keeps the count, such as 300 to 300.
		_persistence_propertyChange("pageCount", new Integer(this.pageCount), new Integer(pageCount));
		this.pageCount = pageCount;
	}

}
