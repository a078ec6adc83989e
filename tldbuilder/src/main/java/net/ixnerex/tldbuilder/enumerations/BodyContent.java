/*
 * Lists the three body-content kinds, each printing its lowercase text through toString, with JSP
 * as the default.
 */
package net.ixnerex.tldbuilder.enumerations;

public enum BodyContent {
    JSP ( "jsp" ),
    EMPTY ( "empty" ),
    TAG_DEPENDENT ( "tagdependent" );

    String name;

    private BodyContent( final String name ) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public static final BodyContent getDefault() {
        return JSP;
    }
}
