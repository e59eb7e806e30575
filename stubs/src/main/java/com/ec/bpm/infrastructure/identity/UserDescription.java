// Stand-in for the BPM platform's user description.
package com.ec.bpm.infrastructure.identity;

public class UserDescription {
    private final UserPrincipal user;
    private String email;
    private String surname;
    private String middleInitial;
    private String givenName;
    private String title;

    public UserDescription(UserPrincipal user) {
        this.user = user;
    }

    public UserPrincipal user() { return user; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getSurname() { return surname; }
    public void setSurname(String surname) { this.surname = surname; }
    public String getMiddleInitial() { return middleInitial; }
    public void setMiddleInitial(String middleInitial) { this.middleInitial = middleInitial; }
    public String getGivenName() { return givenName; }
    public void setGivenName(String givenName) { this.givenName = givenName; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
