package dialog2

/**
 * The dialog the image, banner and tip helpers open: the [SimpleDialog] with title, message,
 * content view and two buttons, built by its factory as `WebDialog.factory.create(controller)` or
 * `WebDialog.factory(controller)`.
 */
typealias WebDialog = SimpleDialog

val SimpleDialog.SimpleDialogFactory.factory: SimpleDialog.SimpleDialogFactory
    get() = this

operator fun SimpleDialog.SimpleDialogFactory.invoke(controller: SimpleDialogController): SimpleDialog =
    create(controller)
