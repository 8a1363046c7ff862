/*
 * Represents a user account mapped from JSON and passed between Android components as a
 * Parcelable. A static current user backs the current-user and privacy checks, and identity rests
 * on the id alone. resolveType classifies the user by comparing its own Customer, through
 * Customer.equals on ids, with a list of customers. Parceling writes fields in a fixed order that
 * the Parcel constructor reads back.
 */
package dk.telsazo.library.model.login;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import dk.telsazo.library.model.Department;
import dk.telsazo.library.model.Role;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {

    /**
     * Result of resolveType; its cases are traced there.
     */
    public enum Type {
        PRIVATE_USER,
        OWNER,
        ADMIN,
        OWNER_ADMIN,
        ADMIN_MULTI
    }

    /**
     * Null until setCurrent is called; isCurrentUserPrivate and isCurrentUser read it.
     */
    private static User current;

    @SerializedName("id")
    private Long userId;
    @SerializedName("customer")
    private Customer customer;
    @SerializedName("department")
    private Department department;
    @SerializedName("login")
    private String login;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("email")
    private String email;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("newPassword")
    private String newPassword;
    @SerializedName("roles")
    private List<Role> roles;

    public User() {

    }

    public static User getCurrent() {
        return current;
    }

    public static boolean isCurrentUserPrivate() {
        // With no current user, the answer is private.
        return current == null || current.isPrivateCustomer();
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || User.class != o.getClass()) {
            return false;
        }

        User user = (User) o;

        // Users without ids are never equal to each other, except an instance compared with itself
        // through the first check.
        return userId != null && user.getUserId() != null && userId.equals(user.userId);
    }

    public Long getUserId() {
        return userId;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLogin() {
        return login;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does, and a missing id gives 0;
        // equal users always share an id, so their hashes agree.
        return userId != null ? (int) (userId ^ (userId >>> 32)) : 0;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public boolean hasAdminRole() {
        // No roles means no admin role, and either ADMIN or PRIVATE_ADMIN counts.
        if (roles == null) return false;
        for (Role role : roles) {
            if (Role.RoleName.ADMIN.equals(role.getName()) || Role.RoleName.PRIVATE_ADMIN.equals(role.getName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isCurrentUser() {
        return userId != null && current != null && current.getUserId() != null && current.getUserId().equals(userId);
    }

    public boolean isPrivateCustomer() {
        // Having no customer, a customer without an id, or a PRIVATE type counts as private; a
        // customer with an id and a null type does not.
        return customer == null || customer.getCustomerId() == null || Customer.Type.PRIVATE.equals(customer.getCustomerType());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below reads these in the same order, so adding or moving a field needs
        // the same change there.
        dest.writeValue(this.userId);
        dest.writeParcelable(this.customer, flags);
        dest.writeParcelable(this.department, flags);
        dest.writeString(this.login);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeString(this.mobile);
        dest.writeString(this.newPassword);
        dest.writeList(this.roles);
    }

    protected User(Parcel in) {
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.customer = in.readParcelable(Customer.class.getClassLoader());
        this.department = in.readParcelable(Department.class.getClassLoader());
        this.login = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.mobile = in.readString();
        this.newPassword = in.readString();
        // A fresh list is filled by readList, so roles is non-null after unparceling.
        this.roles = new ArrayList<Role>();
        in.readList(this.roles, Role.class.getClassLoader());
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public static void setCurrent(User current) {
        User.current = current;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFullName() {
        // Missing parts become empty strings, and trim drops the joining space: first "X" with
        // last null gives "X ", trimmed to "X", and both missing give "".
        return ((TextUtils.isEmpty(firstName) ? "" : firstName) + " "
                + (TextUtils.isEmpty(lastName) ? "" : lastName)).trim();
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Type resolveType(List<Customer> userCustomers) {
        // A null list yields PRIVATE_USER, the same as an empty one further down.
        if (userCustomers == null) {
            return Type.PRIVATE_USER;
        }
        // Membership uses Customer.equals, so only ids matter. With customers 7 and 9, a user of
        // customer 7 gets OWNER_ADMIN and a user of customer 3 gets ADMIN_MULTI. With only
        // customer 7, a user of customer 7 gets OWNER. With only customer 9, a user of customer 3
        // gets ADMIN.
        if (userCustomers.contains(customer)) {
            if (userCustomers.size() > 1) {
                return Type.OWNER_ADMIN;
            } else {
                return Type.OWNER;
            }
        } else {
            if (userCustomers.isEmpty()) {
                return Type.PRIVATE_USER;
            }
            if (userCustomers.size() == 1) {
                return Type.ADMIN;
            } else {
                return Type.ADMIN_MULTI;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
