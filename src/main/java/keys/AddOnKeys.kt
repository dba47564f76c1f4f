package keys

import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.AddOnKey

/** The newest of a network's add-on key versions (the highest version), or null when there is none. */
fun pickHighestAddOnKey(addOnKeys: List<AddOnKey>): AddOnKey? = addOnKeys.maxByOrNull { it.version }
