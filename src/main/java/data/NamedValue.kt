package data

/**
 * A named value with a priority.
 */
open class NamedValue {
    /**
     * The name to associate with the value.
     */
    @JvmField
    var label=""
    /**
     * The priority of the value.
     */
    @JvmField
    var priority = 0


    /**
     * Leaves label empty and priority 0.
     */
    constructor()

    /**
     * @param name The name to associate with the value.
     * @param priority The priority.
     */
    constructor(
        name: String,
        priority: Int
    ) {
        // The label comes from the name parameter.
        label = name
        this.priority = priority
    }
}
