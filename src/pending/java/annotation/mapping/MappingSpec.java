package annotation.mapping;

import annotations.NonNull2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source-only annotation for methods. The value string is required.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.SOURCE)
public @interface MappingSpec {



    @NonNull2
    String value();



    /**
     * An empty target means this can appear only as a member value, such as an entry in
     * intMapping.
     */
    @Target({})
    @Retention(RetentionPolicy.SOURCE)
    @interface IntMapEntry {



        @NonNull2
        String name();



        int value();



        // Defaults to 0 when an entry leaves it out.
        int mask() default 0;
    }



    @NonNull2
    IntMapEntry[] intMapping() default {};
}
