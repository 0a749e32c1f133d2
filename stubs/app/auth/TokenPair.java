package app.auth;

import app.credential.Credential;

/** Stands in for the parcel TokenParcelCreator reads (renamed, not served): two strings and a credential. */
public final class TokenPair {
    public final String first, second;
    public final Credential credential;

    public TokenPair(String first, String second, Credential credential) {
        this.first = first;
        this.second = second;
        this.credential = credential;
    }
}
