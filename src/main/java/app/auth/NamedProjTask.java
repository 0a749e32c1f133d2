/*
 * Final subclass that passes its name and options unchanged to the md constructor.
 */
package app.auth;

public final class NamedProjTask extends md {
    public NamedProjTask(String name, jd options) {
        super(name, options);
    }
}
