/*
 * Persists one random UUID under unique-uuid. isValid accepts everything, so generated values are
 * always stored.
 */
package deviceid

import java.util.UUID

class UuidForeverData : ForeverData("unique-uuid") {
    override fun generate(): String {
        return UUID.randomUUID().toString()
    }

    override fun isValid(data: String): Boolean {
        return true
    }
}
