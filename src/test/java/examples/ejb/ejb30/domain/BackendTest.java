/*
 * Exercises each entity against a live database through one EntityManagerFactory built once per
 * class and a fresh EntityManager opened and closed around every test. Tests build data with the
 * book helper, write it with save, then call forget before reading, so assertions check what the
 * database returned rather than objects still in memory. Rows are never deleted between tests, so
 * each test uses its own titles and names; reused names could collide, since Reviewer and Artist
 * rows are found by name.
 */
package examples.ejb.ejb30.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.eclipse.persistence.config.QueryHints;
import org.eclipse.persistence.jpa.JpaHelper;
import org.eclipse.persistence.queries.FetchGroup;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The entities' jobs through a real EntityManager of the backend unit on embedded Derby. */
public class BackendTest {

    /**
     * Shared by all tests and closed only in closeUnit, so data saved by one test is still present
     * for the next.
     */
    private static EntityManagerFactory emf;
    /**
     * Opened in open and closed in close around every test, so no managed object carries over from
     * one test to another.
     */
    private EntityManager em;

    @BeforeClass
    public static void startUnit() {
        emf = Persistence.createEntityManagerFactory("backend");
    }

    @AfterClass
    public static void closeUnit() {
        emf.close();
    }

    @Before
    public void open() {
        em = emf.createEntityManager();
    }

    @After
    public void close() {
        em.close();
    }

    /**
     * Persists all given entities in a single transaction; tests pass entities that others refer
     * to first, as in save(ann, bob, book), and read ids through getId only after this returns.
     */
    private void save(Object... entities) {
        em.getTransaction().begin();
        for (Object entity : entities) {
            em.persist(entity);
        }
        em.getTransaction().commit();
    }

    /** Forgets every loaded object, in the EntityManager and the shared cache, so reads hit the database. */
    private void forget() {
        em.clear();
        // em.clear alone would leave entities in the factory-wide shared cache, where a later find
        // could be answered without a query.
        JpaHelper.getServerSession(emf).getIdentityMapAccessor().initializeAllIdentityMaps();
    }

    /**
     * Each call creates its own Artist, so two books given the same artist name would carry two
     * separate Artist objects with equal names.
     */
    private static Book book(String title, int pages, String artist) {
        Book book = new Book(title);
        book.setPageCount(pages);
        book.setArtist(new Artist(artist));
        return book;
    }

    @Test
    public void bookIsSavedWithItsArtistAndComesBack() {
        Book book = book("Saved Book", 210, "Saved Artist");
        save(book);
        forget();

        // Finding by the Item superclass must still return the Book subtype with its page count
        // and Artist, not a plain Item.
        Item loaded = em.find(Item.class, book.getId());
        assertTrue(loaded instanceof Book);
        assertEquals("Saved Book", loaded.getTitle());
        assertEquals(210, ((Book) loaded).getPageCount());
        assertEquals(Artist.class, loaded.getArtist().getClass());
        assertEquals("Saved Artist", loaded.getArtist().getName());
    }

    @Test
    public void findByTitleReturnsOnlyMatchingItems() {
        save(book("Query One", 1, "Query Artist A"), book("Query Two", 2, "Query Artist B"),
                book("Other Query", 3, "Query Artist C"));
        forget();

        List<String> titles = new ArrayList<>();
        for (Item item : em.createNamedQuery("Item.findByTitle", Item.class)
                .setParameter("title", "Query %").getResultList()) {
            titles.add(item.getTitle());
        }
        // Query result order is not fixed, so titles are sorted before comparing.
        titles.sort(null);
        assertEquals(List.of("Query One", "Query Two"), titles);
    }

    @Test
    public void settersRefuseInvalidValues() {
        Book book = new Book("Valid");
        assertThrows(IllegalArgumentException.class, () -> book.setTitle(null));
        assertThrows(IllegalArgumentException.class, () -> book.setTitle("  "));
        assertThrows(IllegalArgumentException.class, () -> book.setArtist(null));
        // Each refused setter must leave the previous value in place, checked by the getters
        // below; 0 pages is accepted while -1 is refused.
        assertThrows(IllegalArgumentException.class, () -> book.setPageCount(-1));
        book.setPageCount(0);
        assertEquals(0, book.getPageCount());
        assertEquals("Valid", book.getTitle());

        Artist artist = new Artist("Valid");
        assertThrows(IllegalArgumentException.class, () -> artist.setName(null));
        assertThrows(IllegalArgumentException.class, () -> artist.setName(" "));
        assertEquals("Valid", artist.getName());
    }

    @Test
    public void equalityFollowsClassAndKey() {
        Book first = book("Equal One", 1, "Equal Artist A");
        Book second = book("Equal Two", 1, "Equal Artist B");
        save(first, second);
        // Two saved books with different keys are unequal, and an unsaved Book and Item with the
        // same title are unequal because their classes differ.
        assertNotEquals(first, second);
        assertNotEquals(new Book("Unsaved"), new Item("Unsaved"));
        forget();
        // After forget, find returns a new instance that must still equal the original by key.
        assertEquals(first, em.find(Book.class, first.getId()));

        assertEquals(new Artist("Same"), new Artist("Same"));
        assertNotEquals(new Artist("Same"), new Artist("Other"));
        // Same name but a different class, so equality needs a matching class as well as a
        // matching name.
        assertNotEquals(new Artist("Same"), new Reviewer("Same"));
    }

    @Test
    public void changesToALoadedBookAreWritten() {
        Book book = book("Before Change", 100, "Change Artist");
        save(book);
        forget();

        em.getTransaction().begin();
        // The loaded Book is managed inside the transaction, so the setter changes are written at
        // commit without persist or merge.
        Book loaded = em.find(Book.class, book.getId());
        loaded.setTitle("After Change");
        loaded.setPageCount(150);
        em.getTransaction().commit();
        forget();

        Book reloaded = em.find(Book.class, book.getId());
        assertEquals("After Change", reloaded.getTitle());
        assertEquals(150, reloaded.getPageCount());
    }

    @Test
    public void fetchGroupLeavesTheRestToTheWovenFetchCheck() {
        Book book = book("Fetch Group Book", 480, "Fetch Artist");
        save(book);
        forget();

        FetchGroup titleOnly = new FetchGroup();
        titleOnly.addAttribute("title");
        // The fetch group asks for the title only, leaving pageCount and artist out of the query.
        Book loaded = em.createQuery("SELECT b FROM Book b WHERE b.id = :id", Book.class)
                .setParameter("id", book.getId()).setHint(QueryHints.FETCH_GROUP, titleOnly).getSingleResult();
        // Reading the left-out attributes must still give 480 and the saved artist, so they have
        // to be fetched when accessed.
        assertEquals(480, loaded.getPageCount());
        assertEquals("Fetch Artist", loaded.getArtist().getName());
    }

    @Test
    public void reviewsKeepARunningRatingAndReloadNewestFirst() throws InterruptedException {
        Book book = book("Reviewed Book", 90, "Review Artist");
        Book other = book("Other Book", 90, "Other Review Artist");
        save(book, other);

        // book is still managed after save because no forget ran yet, so reviews added in this
        // transaction are written at commit.
        em.getTransaction().begin();
        assertTrue(book.addReview(new Review(book, 2)));
        // The pause gives the two reviews different createdDate values so the newest-first order
        // is decided: the rating 5 review is newer and reloads first.
        Thread.sleep(5);
        assertTrue(book.addReview(new Review(book, 5)));
        // The running rating is the mean of 2 and 5, that is 7 / 2 = 3.5.
        assertEquals(3.5f, book.getRating(), 0.0001f);
        em.getTransaction().commit();
        forget();

        Book loaded = em.find(Book.class, book.getId());
        assertEquals(3.5f, loaded.getRating(), 0.0001f);
        assertEquals(5, loaded.getReviews().get(0).getRating());
        assertEquals(2, loaded.getReviews().get(1).getRating());

        // A null review and a review of another book are both refused with false, leaving two
        // reviews and a 3.5 rating.
        assertFalse(loaded.addReview(null));
        assertFalse(loaded.addReview(new Review(em.find(Book.class, other.getId()), 1)));
        assertEquals(2, loaded.getReviews().size());
        assertEquals(3.5f, loaded.getRating(), 0.0001f);
    }

    @Test
    public void watchersAreSavedAndReloadedAsReviewers() {
        Book book = book("Watched Book", 12, "Watched Artist");
        Reviewer ann = new Reviewer("Watcher Ann");
        Reviewer bob = new Reviewer("Watcher Bob");
        book.addWatchers(ann);
        book.addWatchers(bob);
        // The reviewers come before the book that lists them as watchers, so they are persisted
        // first in the same transaction.
        save(ann, bob, book);
        forget();

        List<String> names = new ArrayList<>();
        for (Reviewer watcher : em.find(Book.class, book.getId()).getWatchers()) {
            // Each watcher must come back as exactly Reviewer, not as a Person or a subclass.
            assertSame(Reviewer.class, watcher.getClass());
            names.add(watcher.getName());
        }
        names.sort(null);
        assertEquals(List.of("Watcher Ann", "Watcher Bob"), names);

        assertSame(Reviewer.class, em.find(Reviewer.class, "Watcher Ann").getClass());
        // Using the same name as the key finds nothing as an Artist, since that row was saved as a
        // Reviewer.
        assertNull(em.find(Artist.class, "Watcher Ann"));
    }
}
