/*
 * Maps version text like "1.2" to a constant, and toString gives that text back.
 */
package net.ixnerex.tldbuilder.enumerations;

public enum JspVersion {
    JSP_1_2 ( "1.2" );

    String name;

    private JspVersion( final String name ) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public static JspVersion getValue( final String name ) {
        try {
            // "1.2" becomes "JSP_1_2"; unknown or null text throws and yields null.
            return JspVersion.valueOf( "JSP_" + name.replaceAll( "\\.", "_" ) );
        }
        catch ( final Exception e ) {
            // Ignore
        }
        return null;
    }
}
