/*
 * Holds two integers as ASN.1 values and converts them to and from a two-element DER sequence,
 * first then second.
 */
package app.crypto.asn1;

import java.math.BigInteger;
import java.util.Enumeration;

import asn1.Asn1Integer;
import asn1.Asn1Object;
import asn1.Asn1Primitive;
import asn1.Asn1Sequence;
import asn1.Asn1Vector;
import asn1.DerSequence;

public class BigIntegerPair extends Asn1Object {
    public Asn1Integer first;
    public Asn1Integer second;

    public BigIntegerPair(BigInteger first, BigInteger second) {
        this.first = new Asn1Integer(first);
        this.second = new Asn1Integer(second);
    }

    public BigIntegerPair(Asn1Sequence seq) {
        Enumeration e = seq.getObjects();

        // Reads only the first two elements in order, each cast to Asn1Integer; any further
        // elements are ignored.
        this.first = (Asn1Integer) e.nextElement();
        this.second = (Asn1Integer) e.nextElement();
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        Asn1Vector v = new Asn1Vector(2);

        v.add(this.first);
        v.add(this.second);

        // Encodes in the same order that the sequence constructor reads, so encoding and parsing
        // round-trip.
        return new DerSequence(v);
    }

    public BigInteger getSecond() {
        return this.second.getValue();
    }

    public BigInteger getFirst() {
        return this.first.getValue();
    }


    public static BigIntegerPair getInstance(Object arg) {
        // An existing pair is returned as is, null yields null, and anything else is parsed as a
        // sequence.
        if (arg instanceof BigIntegerPair)
            return (BigIntegerPair) arg;
        else if (arg != null)
            return new BigIntegerPair(Asn1Sequence.getInstance(arg));

        return null;
    }
}
