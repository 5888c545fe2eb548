/*
 * Holds a user's profile fields with plain accessors and value-based equality. equals and hashCode
 * cover the same nine fields, so users that compare equal also hash equal, which keeps them usable
 * as map keys and in sets.
 */
package nl.soldetor.pocketpro.model;

public class User {

    private String firstName;

    private String lastName;

    private String displayName;

    private String number;

    private String gender;

    private Handicap handicap;

    private String description;

    /**
     * Boxed, so it can be null; equals treats null as different from false.
     */
    private Boolean hasScorecardRegistration;

    /**
     * Primitive and false by default, unlike the nullable registration flag.
     */
    private boolean hideDescription = false;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a User even
        // when all fields match.
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        // The primitive check runs first. Each later field counts as equal when both sides are
        // null or equals holds, so two users with all fields null and the same flag are equal.
        if (hideDescription != user.hideDescription) return false;
        if (firstName != null ? !firstName.equals(user.firstName) : user.firstName != null)
            return false;
        if (lastName != null ? !lastName.equals(user.lastName) : user.lastName != null)
            return false;
        if (displayName != null ? !displayName.equals(user.displayName) : user.displayName != null)
            return false;
        if (number != null ? !number.equals(user.number) : user.number != null) return false;
        if (gender != null ? !gender.equals(user.gender) : user.gender != null) return false;
        // Relies on Handicap's own equals; hashCode likewise relies on Handicap's hashCode.
        if (handicap != null ? !handicap.equals(user.handicap) : user.handicap != null)
            return false;
        if (description != null ? !description.equals(user.description) : user.description != null)
            return false;
        // The last comparison is folded into the return value instead of an early return false.
        return !(hasScorecardRegistration != null ? !hasScorecardRegistration.equals(user.hasScorecardRegistration) : user.hasScorecardRegistration != null);

    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public Handicap getHandicap() {
        return handicap;
    }

    public Boolean getHasScorecardRegistration() {
        return hasScorecardRegistration;
    }

    public boolean getHideDescription() {
        return hideDescription;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0, and each step multiplies by 31 before adding the next field.
        // Example: all fields null with hideDescription true gives 0 through every step and then
        // 31 * 0 + 1 = 1.
        int result = firstName != null ? firstName.hashCode() : 0;
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        result = 31 * result + (number != null ? number.hashCode() : 0);
        result = 31 * result + (gender != null ? gender.hashCode() : 0);
        result = 31 * result + (handicap != null ? handicap.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (hasScorecardRegistration != null ? hasScorecardRegistration.hashCode() : 0);
        result = 31 * result + (hideDescription ? 1 : 0);
        return result;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHandicap(Handicap handicap) {
        this.handicap = handicap;
    }

    public void setHasScorecardRegistration(Boolean hasScorecardRegistration) {
        this.hasScorecardRegistration = hasScorecardRegistration;
    }

    public void setHideDescription(boolean hideDescription) {
        this.hideDescription = hideDescription;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, while handicap and the two flags are printed bare,
        // so a null string prints as 'null' and a null handicap as null.
        return "User{" +
                "firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", displayName='" + displayName + '\'' +
                ", number='" + number + '\'' +
                ", gender='" + gender + '\'' +
                ", handicap=" + handicap +
                ", description='" + description + '\'' +
                ", hasScorecardRegistration=" + hasScorecardRegistration +
                ", hideDescription=" + hideDescription +
                '}';
    }
}
