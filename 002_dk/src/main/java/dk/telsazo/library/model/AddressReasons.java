/*
 * Pairs one address with the key assignments that grant it, read from JSON through the
 * SerializedName fields, and can split itself into one entry per assignment.
 */
package dk.telsazo.library.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * An address together with the key assignments that give access to it.
 */
public class AddressReasons {

    @SerializedName("address")
    private Address address;

    @SerializedName("reasons")
    private List<KeyAssignment> reasons;

    public Address getAddress() {
        return address;
    }

    public List<KeyAssignment> getReasons() {
        return reasons;
    }

    /**
     * A null list or fewer than two reasons returns this same object in a singleton list.
     * Otherwise one new entry is made per reason, so three reasons give three entries that all
     * share the one Address.
     */
    public List<AddressReasons> splitByReason() {
        if (reasons == null || reasons.size() < 2) {
            return Collections.singletonList(this);
        }
        List<AddressReasons> result = new ArrayList<>();
        for (KeyAssignment reason : this.reasons) {
            result.add(new AddressReasons(address, Collections.singletonList(reason)));
        }
        return result;
    }

    public AddressReasons() {
    }

    public AddressReasons(Address address, List<KeyAssignment> reasons) {
        this.address = address;
        this.reasons = reasons;
    }
}
