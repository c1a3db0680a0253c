package de.dorrora.sesam.restapi.v2.access;

/**
 * A user can generate and assign an API access key within the user properties or via the CLI. The API access key can
 * be used to authenticate to the REST server by setting the "X-Sesam-Api-Key: &lt;key&gt;" HTTP header. If set, the REST
 * server will lookup the user which has the given API access key associated and create a session for this user. If no
 * user has the given API access key associated, the request will fail with an "Unauthorized" response. The API access
 * key authentication method will authorize the current request only, same as the "On request authentication"
 * method.<br>
 *
 */
public interface AccessKeyApiServiceServer extends AccessKeyApiService {
}
