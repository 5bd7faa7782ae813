/*
 * Declares fixed object identifiers as interface fields, which are implicitly public, static and
 * final, so they are created once and any implementing class can use them unqualified.
 */
package app.crypto.asn1;

import asn1.ObjectIdentifier;

public interface OidConstants {
    /** Pre-defined OIDs
     */
    ObjectIdentifier                   oiwSecAlg2 = new ObjectIdentifier("1.3.14.3.2.2");
    ObjectIdentifier                   oiwSecAlg3 = new ObjectIdentifier("1.3.14.3.2.3");
    ObjectIdentifier                   oiwSecAlg4 = new ObjectIdentifier("1.3.14.3.2.4");
    ObjectIdentifier                   oiwSecAlg6 = new ObjectIdentifier("1.3.14.3.2.6");
    ObjectIdentifier                   oiwSecAlg7 = new ObjectIdentifier("1.3.14.3.2.7");
    ObjectIdentifier                   oiwSecAlg8 = new ObjectIdentifier("1.3.14.3.2.8");
    ObjectIdentifier                   oiwSecAlg9 = new ObjectIdentifier("1.3.14.3.2.9");
    ObjectIdentifier                 oiwSecAlg17 = new ObjectIdentifier("1.3.14.3.2.17");
    ObjectIdentifier                 oiwSecAlg26 = new ObjectIdentifier("1.3.14.3.2.26");
    ObjectIdentifier                 oiwSecAlg27 = new ObjectIdentifier("1.3.14.3.2.27");
    ObjectIdentifier                 oiwSecAlg29 = new ObjectIdentifier("1.3.14.3.2.29");

    /**
     * Lies outside the 1.3.14.3.2 arc shared by the constants above, so it has no place in that
     * numbered group.
     */
    ObjectIdentifier                   oidSecAlg7Ext = new ObjectIdentifier("1.3.14.7.2.1.1");
}
