/*
 * Reports a chosen Local, or a request to remove the association.
 */
package jalrotia.app.adapter

import jalrotia.app.model.Local

interface SelectLocalListener {
    fun itemClicked(local: Local)
    fun removeAssociation()
}
