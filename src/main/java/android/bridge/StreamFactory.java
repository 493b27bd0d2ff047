/*
 * Builds sequential streams and spliterators, a random code-point stream and an SNI host name.
 */
package android.bridge;

import java.util.Iterator;
import java.util.Random;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.net.ssl.SNIHostName;

public final class StreamFactory {

    public static Spliterator toSpliterator(Iterator iterator) {
        // 16 is Spliterator.ORDERED, so the iterator's order is kept.
        return Spliterators.spliteratorUnknownSize(iterator, 16);
    }

    // code points '0' (48) up to and including 'z' (122)
    public static IntStream randomAsciiInts(Random random) {
        // The stream is unbounded, so callers must limit it.
        return random.ints(48, 123);
    }

    public static Stream streamOf(SequenceSupplier box) {
        // The box supplies the spliterator, and false makes the stream sequential.
        return StreamSupport.stream(box, 16, false);
    }

    public static SNIHostName createSniHostName(byte[] domain) {
        return new SNIHostName(domain);
    }

}
