package security

/**
 * A Content-Disposition header value: its type and its parameters as alternating name, value entries,
 * e.g. `form-data; name="log"; filename="a.zip"` gives parts [name, log, filename, a.zip].
 */
class ContentDisposition(val type: String, val parts: List<String>) {

    companion object {
        @JvmStatic
        fun parse(header: String): ContentDisposition {
            val sections = header.split(';').map { it.trim() }.filter { it.isNotEmpty() }
            val parts = ArrayList<String>()
            for (section in sections.drop(1)) {
                val index = section.indexOf('=')
                require(index > 0) { "bad parameter: $section" }
                parts.add(section.substring(0, index).trim())
                parts.add(section.substring(index + 1).trim().removeSurrounding("\""))
            }
            return ContentDisposition(sections.firstOrNull().orEmpty(), parts)
        }
    }
}
