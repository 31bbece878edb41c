package app.diag

/** One ad platform's load state holder; slotId is the platform id used in reports. */
class AdInstance(val name: String) {
    val slotId: String
        get() = name
}
