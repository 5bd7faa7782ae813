/*
 * Source-only method annotation holding a required string value and an optional intMapping array
 * of IntMapEntry items, each a name, an int value and a mask defaulting to 0.
 */
package annotation.mapping;

import androidx.annotation.NonNull;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.SOURCE)
public @interface MappingSpec {



    @NonNull
    String value();



    /**
     * The empty target means IntMapEntry can be written only as an element of intMapping, never on
     * a declaration.
     */
    @Target({})
    @Retention(RetentionPolicy.SOURCE)
    @interface IntMapEntry {



        @NonNull
        String name();



        int value();



        int mask() default 0;
    }



    @NonNull
    IntMapEntry[] intMapping() default {};
}
