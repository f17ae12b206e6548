/*
 * Builds a text label for a USB device from its decimal vendor and product IDs, adding the product
 * name only on API 21 and later.
 */
package miveren.hlibs.compat

import android.hardware.usb.UsbDevice
import android.os.Build

class USBCompat {

    companion object {
        fun getProductInfo(device: UsbDevice): String {
            // UsbDevice.productName exists only from Lollipop on, so vendor 1027 and product 24577
            // give "1027/24577-" plus the name there, else just "1027/24577".
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                device.vendorId.toString() + "/" + device.productId + "-" + device.productName
            } else {
                device.vendorId.toString() + "/" + device.productId
            }
        }
    }
}
