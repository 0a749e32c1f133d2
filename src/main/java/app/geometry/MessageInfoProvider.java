/*
 * Contract exposing message info, a legacy flag and a version.
 */
package app.geometry;

public interface MessageInfoProvider {
    BaseMessage getInfo();

    boolean isLegacy();

    int getVersion();
}
