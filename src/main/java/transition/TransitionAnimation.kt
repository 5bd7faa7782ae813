package transition

/**
 * The transition that a FragmentData may carry beside its fragment and tag. Nothing in the app
 * reads one yet, so it has no members of its own.
 */
class TransitionAnimation
