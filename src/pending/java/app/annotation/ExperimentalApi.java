package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlinannotation.AnnotationRetention;
import kotlinannotation.KotlinRetention;
import kotlinannotation.MustBeDocumented;

import kotlinlang.InfoPanelBinding;
import kotlinlang.SinceKotlin;

/**
 * Opt-in marker for experimental API; use of it is reported as a warning.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@MustBeDocumented
@KotlinRetention(AnnotationRetention.BINARY)
@InfoPanelBinding(level = InfoPanelBinding.Level.WARNING)
@SinceKotlin(version = "1.4")
public @interface ExperimentalApi {
}
