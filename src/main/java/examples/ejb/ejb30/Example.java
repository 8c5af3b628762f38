/*
 * Builds a Book with an artist, two reviews and a watcher in memory and writes them in one
 * transaction. It then reads matches back through a second EntityManager using the
 * Item.findByTitle named query and prints each item's artist, rating, review ratings and watchers,
 * with a page count for Book items only. The factory outlives both EntityManagers and is closed
 * last in the finally block.
 */
package examples.ejb.ejb30;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import examples.ejb.ejb30.domain.Artist;
import examples.ejb.ejb30.domain.Book;
import examples.ejb.ejb30.domain.Item;
import examples.ejb.ejb30.domain.Review;
import examples.ejb.ejb30.domain.Reviewer;

/**
 * Saves a Book with its Artist, reviews and a watcher through the backend unit, then finds it by
 * title in a fresh EntityManager and prints what was loaded.
 */
public class Example {

    public static void main(String[] args) {
        EntityManagerFactory emf = Persistence.createEntityManagerFactory("backend");
        try {
            EntityManager em = emf.createEntityManager();
            Book book = new Book("The Art of Reviewing");
            book.setArtist(new Artist("Ann Writer"));
            book.setPageCount(320);
            // Each review is built with the book it rates, so the review's ITEM_ID link and the
            // book's review list point at each other.
            book.addReview(new Review(book, 4));
            book.addReview(new Review(book, 5));
            Reviewer reviewer = new Reviewer("Rob Reader");
            book.addWatchers(reviewer);
            em.getTransaction().begin();
            em.persist(reviewer);
            em.persist(book);
            em.getTransaction().commit();
            // Closing here ends the first persistence context, so the query below does not get
            // these same Java objects back from it.
            em.close();

            em = emf.createEntityManager();
            List<Item> found = em.createNamedQuery("Item.findByTitle", Item.class)
                    .setParameter("title", "%Review%").getResultList();
            for (Item item : found) {
                System.out.println(item.getClass().getSimpleName() + " '" + item.getTitle() + "' by "
                        + item.getArtist().getName());
                if (item instanceof Book) {
                    System.out.println("  pages: " + ((Book) item).getPageCount());
                }
                System.out.println("  rating: " + item.getRating());
                for (Review review : item.getReviews()) {
                    System.out.println("  review: " + review.getRating());
                }
                for (Reviewer watcher : item.getWatchers()) {
                    System.out.println("  watched by: " + watcher.getName());
                }
            }
            em.close();
        } finally {
            emf.close();
        }
    }
}
