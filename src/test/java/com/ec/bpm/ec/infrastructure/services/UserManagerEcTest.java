/*
 * Checks the EC user manager against the fixture from usersAndRoles. Groups are the valid roles of
 * an active user. exists covers only active users and the roles of the configured application.
 * describe returns details for active users only. validate accepts only the stored password of an
 * active, known user.
 */
package com.ec.bpm.ec.infrastructure.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ec.bpm.ec.EcTestSupport;
import com.ec.bpm.infrastructure.domain.DomainException;
import com.ec.bpm.infrastructure.identity.GroupPrincipal;
import com.ec.bpm.infrastructure.identity.IUserManager;
import com.ec.bpm.infrastructure.identity.Principal;
import com.ec.bpm.infrastructure.identity.UserDescription;
import com.ec.bpm.infrastructure.identity.UserPrincipal;
import com.ec.bpm.util.RefCollection;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UserManagerEcTest {
    private final IUserManager users = EcTestSupport.service(IUserManager.class);

    @BeforeEach
    void fill() {
        EcTestSupport.usersAndRoles();
    }

    @Test
    void groupsAreTheValidRolesOfAnActiveUser() {
        // anna's VIEWER role expired yesterday, so only ADMIN is left. Inactive carl has no
        // groups, even though he holds ADMIN.
        assertEquals(List.of(new GroupPrincipal("ADMIN")), users.getGroups(new UserPrincipal("anna")));
        assertTrue(users.getGroups(new UserPrincipal("carl")).isEmpty());
        // The result is compared as a set, so order does not matter; carl is left out because he
        // is inactive.
        assertEquals(Set.of(new UserPrincipal("anna"), new UserPrincipal("dora")), Set.copyOf(users.getUsers(new GroupPrincipal("ADMIN"))));
    }

    @Test
    void existsKnowsActiveUsersAndRolesOfTheApplicationOnly() {
        assertTrue(users.exists(new UserPrincipal("anna")));
        assertFalse(users.exists(new UserPrincipal("carl")));
        // VIEWER exists even though anna's assignment expired; OWNER belongs to the other
        // application, so it does not.
        assertTrue(users.exists(new GroupPrincipal("VIEWER")));
        assertFalse(users.exists(new GroupPrincipal("OWNER")));
        // A principal that is neither a user nor a group raises DomainException instead of
        // returning false.
        assertThrows(DomainException.class, () -> users.exists(new Principal("other", "x") { }));
    }

    @Test
    void describeGivesTheDetailsOfActiveUsers() {
        // carl is inactive and is dropped, leaving one description.
        List<UserDescription> described = users.describe(RefCollection.as(List.of(new UserPrincipal("anna"), new UserPrincipal("carl"))));
        assertEquals(1, described.size());
        UserDescription anna = described.get(0);
        assertEquals("anna@ec", anna.getEmail());
        assertEquals("Berg", anna.getSurname());
        assertEquals("Anna", anna.getGivenName());
        assertEquals("Dr", anna.getTitle());
        // Each detail comes from anna's T_BASIS_USER row.
        assertEquals("B", anna.getMiddleInitial());
    }

    @Test
    void validateChecksThePassword() {
        // 'secret' is the fixture password. carl fails even with it because he is inactive, and an
        // unknown user gives false rather than an error.
        assertTrue(users.validate(new UserPrincipal("anna"), "secret"));
        assertFalse(users.validate(new UserPrincipal("anna"), "wrong"));
        assertFalse(users.validate(new UserPrincipal("carl"), "secret"));
        assertFalse(users.validate(new UserPrincipal("nobody"), "secret"));
    }
}
