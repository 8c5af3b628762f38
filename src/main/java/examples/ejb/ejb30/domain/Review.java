/*
 * Maps one row of REVIEW, joined through ITEM_ID to the Item it rates, and stamps its creation
 * time when built in code.
 */
package examples.ejb.ejb30.domain;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A rating given to one Item. The item's reviews list is ordered by createdDate, newest first.
 */
@Entity
@Table(name = "REVIEW")
public class Review {

    @Id
    @GeneratedValue
    @Column(name = "REVIEW_ID")
    private int id;

    @ManyToOne
    @JoinColumn(name = "ITEM_ID")
    private Item reviewed;

    @Column(name = "RATING")
    private int rating;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "CREATED_DATE")
    private Date createdDate;

    /**
     * JPA needs this constructor to build instances when loading rows; their fields then come from
     * the database, not from the public constructor.
     */
    protected Review() {
    }

    public Review(Item reviewed, int rating) {
        this.reviewed = reviewed;
        this.rating = rating;
        // The timestamp is taken from the clock at construction, so reviews made in the same
        // millisecond get equal dates and no fixed newest-first order.
        this.createdDate = new Date();
    }

    public Item getReviewed() {
        return reviewed;
    }

    public int getRating() {
        return rating;
    }
}
