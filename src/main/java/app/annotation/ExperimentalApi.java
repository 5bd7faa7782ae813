package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.MustBeDocumented;

import kotlin.RequiresOptIn;
import kotlin.SinceKotlin;

/**
 * Opt-in marker for experimental API; use of it is reported as a warning.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@MustBeDocumented
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@SinceKotlin(version = "1.4")
public @interface ExperimentalApi {
}
