/*
 * Checks the user administration endpoints on the running server: the Administrator user and the
 * first group of user 1, group creation with and without roles, an ACL on a new location, per-user
 * defaults, and the allow and disallow round trip of the GUI access policy. Names carry the suffix
 * N so repeated runs do not collide.
 */
package de.dorrora.sesam.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** Users, groups, roles, ACLs and defaults. */
@ExtendWith(SesamServer.class)
class UsersServerTest {

    /**
     * The same base-36 suffix of nanoTime as in the other server tests, at most six characters.
     */
    private static final String N = Long.toString(System.nanoTime() % 100000000L, 36);

    @Test
    void usersGroupsRolesAcls(Rest rest) {
        JsonNode users = rest.post("/sep/api/v2/users/find", "{}").json();
        assertTrue(users.toString().contains("\"name\":\"Administrator\""), users.toString());
        assertEquals("SUPERUSER", rest.get("/sep/api/v2/users/1/groups").json().get(0).path("name").asText());

        // rolesList [2] is expected to give the group the role named All, as the next request
        // checks.
        JsonNode g = rest.post("/sep/api/v2/groups/create", "{\"name\":\"gp" + N + "\",\"rolesList\":[2]}").json();
        long id = g.path("id").asLong();
        assertEquals("All", rest.get("/sep/api/v2/groups/" + id + "/roles").json().get(0).path("name").asText());
        // Without rolesList the create is refused with the error key parameter.is.missing.
        assertEquals("parameter.is.missing",
                rest.post("/sep/api/v2/groups/create", "{\"name\":\"gq" + N + "\"}").json().path("error").asText());

        long loc = rest.post("/sep/api/v2/locations/create", "{\"name\":\"la" + N + "\"}").json().path("id").asLong();
        // The object id and the group id go in as JSON strings. The check below looks for the id
        // in that string form inside the returned value.
        JsonNode acl = rest.post("/sep/api/v2/acls/addAcl",
                "{\"object\":\"" + loc + "\",\"origin\":\"Locations\",\"user\":{\"id\":\"" + id + "\",\"type\":\"GROUP\"}}").json();
        assertTrue(acl.path("value").asText().contains("\"id\":\"" + id + "\""), acl.toString());
        // groups/delete takes the bare id as its body and echoes it back.
        assertEquals(Long.toString(id), rest.post("/sep/api/v2/groups/delete", Long.toString(id)).body);
    }

    @Test
    void defaults(Rest rest) {
        String key = "test.key." + N;
        // create, update and get use the same key and userName, so get must return the updated
        // value 2.
        assertEquals("1", rest.post("/sep/api/v2/defaults/create",
                "{\"key\":\"" + key + "\",\"value\":\"1\",\"userName\":\"sesam\"}").json().path("value").asText());
        assertEquals("2", rest.post("/sep/api/v2/defaults/update",
                "{\"key\":\"" + key + "\",\"value\":\"2\",\"userName\":\"sesam\"}").json().path("value").asText());
        assertEquals("2", rest.post("/sep/api/v2/defaults/get",
                "{\"key\":\"" + key + "\",\"userName\":\"sesam\"}").json().path("value").asText());
    }

    /** The GUI access policy (users and permissions dialog) through sm_setup: an allowed entry is listed, a disallowed one gone. */
    @Test
    void guiAccessPolicy(Rest rest) {
        String body = "{\"user\":\"pu" + N + "\",\"client\":\"*\",\"perm\":\"backup\"}";
        // The entry as it is expected to appear in the policy text: user, client and permission,
        // each quoted and separated by single spaces.
        String entry = "\"pu" + N + "\" \"*\" \"backup\"";
        assertEquals("true", rest.post("/sep/api/v2/auth/allowUser", body).body);
        // getPolicy returns the policy as one JSON string, which asText unwraps before the search.
        assertTrue(rest.get("/sep/api/v2/auth/getPolicy").json().asText().contains(entry));
        assertEquals("true", rest.post("/sep/api/v2/auth/disallowUser", body).body);
        assertFalse(rest.get("/sep/api/v2/auth/getPolicy").json().asText().contains(entry));
    }
}
