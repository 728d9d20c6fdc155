package com.ixtafen.color.crystal.tinting;

import com.ixtafen.lib.billing.IxtafenBilling;
import com.ixtafen.lib.billing.core.info.ProductConfig;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Test only: a store where the user holds the first configured subscription and every purchase succeeds.
 * Tests put it in IxtafenBilling.store to show the paid branches, and put back a plain Store after.
 */
public class PaidStore extends IxtafenBilling.Store {

    @Override
    public List<ProductConfig> owned(String type, Map<String, String> products) {
        if ("subs".equals(type)) {
            synchronized (products) {
                for (Map.Entry<String, String> entry : products.entrySet()) {
                    if (type.equals(entry.getValue())) {
                        return Collections.singletonList(new ProductConfig(type, entry.getKey()));
                    }
                }
            }
        }
        return Collections.emptyList();
    }

    @Override
    public boolean buy(String productId) {
        return true;
    }
}
