// Stand-in for the app-rating dialog library (not served by any registry here), written for this project:
// what the rating dialog tells its activity.
package c.d.a.i;

public interface b_2 {
    /** "Submit" tapped with the selected stars and the comment text. */
    void a(int rating, String comment);

    /** "Cancel" tapped. */
    void g();

    /** "Later" tapped. */
    void h();
}
