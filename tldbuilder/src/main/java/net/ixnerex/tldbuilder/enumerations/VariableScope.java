/*
 * Lists the three variable scopes, whose toString text equals the constant name, with NESTED as
 * the default.
 */
package net.ixnerex.tldbuilder.enumerations;

public enum VariableScope {
    NESTED ( "NESTED" ),
    AT_BEGIN ( "AT_BEGIN" ),
    AT_END ( "AT_END" );

    String name;

    private VariableScope( final String name ) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public static final VariableScope getDefault() {
        return NESTED;
    }
}
