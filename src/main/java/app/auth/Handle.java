/*
 * Lets an implementer hand out the Session it holds.
 */
package app.auth;

public interface Handle {
    Session getHandle();
}
