/*
 * Answers user and role questions from EC database tables, limited to one EC application name
 * given at construction. Each lookup borrows any Connection from the current scope's resource
 * providers and runs one of the static parameterized queries, binding the principal id (or list of
 * ids) first and the application name second. Only active users are returned. User-role links only
 * count while the database's current system date lies inside their validity window. Credential
 * checks go through LoginModuleHelper rather than these queries.
 */
package com.ec.bpm.ec.infrastructure.services;

import com.ec.bpm.infrastructure.domain.DomainException;
import com.ec.bpm.infrastructure.identity.GroupPrincipal;
import com.ec.bpm.infrastructure.identity.IUserManager;
import com.ec.bpm.infrastructure.identity.Principal;
import com.ec.bpm.infrastructure.identity.UserDescription;
import com.ec.bpm.infrastructure.identity.UserPrincipal;
import com.ec.bpm.infrastructure.service.ServiceBase;
import com.ec.bpm.util.RefCollection;
import com.ec.bpm.util.sql.IRecordReader;
import com.ec.bpm.util.sql.RecordReaderBase;
import com.ec.bpm.util.sql.SqlQuery;
import com.ec.eccore.util.security.loginmodule.LoginModuleHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

/**
 * Manages ec users and roles, in the scope of the specified ec application.
 */
public class UserManagerEc extends ServiceBase implements IUserManager {

    /**
     * Query that gets the roles of the specified {@link UserPrincipal}, at the ec application that has the specified name.
     */
    private static final SqlQuery<GroupPrincipal> GetUserRolesQuery = new SqlQuery<GroupPrincipal>(
            "select BUR.ROLE_ID Role from T_BASIS_USER BU, T_BASIS_USERROLE BUR, T_BASIS_APPLICATION BA " +
                    "where BU.ACTIVE = 'Y' AND BU.USER_ID = BUR.USER_ID " +
                    "AND BU.APP_ID = BUR.APP_ID AND BUR.USER_ID = ? and BUR.APP_ID = BA.APP_ID " +
                    "and BA.APP_NAME = ? " +
                    "AND ecdp_date_time.getCurrentSysdate() >= NVL(BUR.VALID_FROM, ecdp_date_time.getCurrentSysdate()) " +
                    "AND ecdp_date_time.getCurrentSysdate() < NVL(BUR.VALID_TO, ecdp_date_time.getCurrentSysdate()+1)",
            new RecordReaderBase() {
                // Reads the role through its column alias Role. The NVL defaults in the query mean
                // a null VALID_FROM or VALID_TO never excludes a row: a null VALID_TO becomes the
                // current date plus one, which is always later than the current date.
                @Override
                public Object readRow(ResultSet resultSet) throws Exception {
                    return new GroupPrincipal(resultSet.getString("Role"));
                }
            }
    );

    /**
     * Query that gets the specified user, at the ec application that has the specified name.
     */
    private static final SqlQuery<UserPrincipal> GetUserQuery = new SqlQuery<UserPrincipal>(
            "select BU.USER_ID from T_BASIS_USER BU, T_BASIS_APPLICATION BA where BU.ACTIVE = 'Y' and BU.USER_ID = ? " +
                    "and BU.APP_ID = BA.APP_ID and BA.APP_NAME = ?",
            new RecordReaderBase() {
                // Matches only an active user of the named application. A user id that exists only
                // under another application returns no row.
                @Override
                public Object readRow(ResultSet resultSet) throws Exception {
                    return new UserPrincipal(resultSet.getString("USER_ID"));
                }
            }
    );

    /**
     * Query that gets the specified ec role (group).
     */
    private static final SqlQuery<GroupPrincipal> GetRoleQuery = new SqlQuery<GroupPrincipal>(
            "select role.ROLE_ID Role from t_basis_role role, T_BASIS_APPLICATION BA where role.ROLE_ID = ? " +
                    "and role.APP_ID = BA.APP_ID and BA.APP_NAME = ?",
            new RecordReaderBase() {
                // Unlike the user queries, the role lookup has no active flag or validity window:
                // any role row of the named application matches.
                @Override
                public Object readRow(ResultSet resultSet) throws Exception {
                    return new GroupPrincipal(resultSet.getString("Role"));
                }
            }
    );


    /**
     * Query that get details about the specified user.
     */
    private static final SqlQuery<UserDescription> GetUserDetailQuery = new SqlQuery(
            "select BU.USER_ID as user_id, " +
                    "           BU.SURNAME as surname, " +
                    "           BU.GIVEN_NAME as given_name, " +
                    "           BU.EMAIL_ADDRESS as email_address, " +
                    "           BU.TITLE as title, " +
                    "           BU.MIDDLE_INITIAL as middle_initial " +
                    "from T_BASIS_USER BU, T_BASIS_APPLICATION BA " +
                    "where BU.ACTIVE = 'Y' and BU.USER_ID in (?) and BU.APP_ID = BA.APP_ID " +
                    "and BA.APP_NAME = ?",
            new IRecordReader() {
                // Builds a UserDescription for each returned row. Its fields come from the
                // lower-case aliases in the select list, so renaming an alias breaks the mapping.
                @Override
                public Object readRow(ResultSet resultSet) throws Exception {
                    UserPrincipal userPrincipal = new UserPrincipal(resultSet.getString("user_id"));
                    UserDescription userDetail = new UserDescription(userPrincipal);
                    userDetail.setEmail(resultSet.getString("email_address"));
                    userDetail.setSurname(resultSet.getString("surname"));
                    userDetail.setMiddleInitial(resultSet.getString("middle_initial"));
                    userDetail.setGivenName(resultSet.getString("given_name"));
                    userDetail.setTitle(resultSet.getString("title"));
                    return userDetail;
                }

                // Left empty because this reader keeps no state between rows.
                @Override public void reset() {
                }
            }
    );

    /**
     * Query that gets the users that belong to the specified ec role, of the specified ec application.
     */
    private static final SqlQuery<UserPrincipal> GetRoleUsersQuery = new SqlQuery<UserPrincipal>(
            "select distinct BU.USER_ID from T_BASIS_USER BU, T_BASIS_USERROLE BUR, T_BASIS_APPLICATION BA " +
                    "where BU.ACTIVE = 'Y' AND BU.USER_ID = BUR.USER_ID " +
                    "AND BU.APP_ID = BUR.APP_ID " +
                    "AND BUR.ROLE_ID = ? and BUR.APP_ID = BA.APP_ID and BA.APP_NAME = ? " +
                    "AND ecdp_date_time.getCurrentSysdate() >= NVL(BUR.VALID_FROM, ecdp_date_time.getCurrentSysdate()) " +
                    "AND ecdp_date_time.getCurrentSysdate() < NVL(BUR.VALID_TO, ecdp_date_time.getCurrentSysdate() + 1)",
            new RecordReaderBase() {
                // distinct collapses repeat USER_ID rows, which arise when a user has more than
                // one currently valid assignment row for the same role.
                @Override
                public Object readRow(ResultSet resultSet) throws Exception {
                    return new UserPrincipal(resultSet.getString("USER_ID"));
                }
            }
    );

    /**
     * Bound as the second parameter of every query, so all lookups see only this application's
     * users and roles.
     */
    private String ecAppName;

    public UserManagerEc(String ecAppName) {
        this.ecAppName = ecAppName;
    }

    /**
     * The name of the ec application whose database tables shall be used to access user and role information.
     */
    protected String ecAppName() {
        return this.ecAppName;
    }

    /**
     * No setup is needed, since connections are borrowed per call.
     */
    @Override
    protected void init() {

    }

    @Override
    public RefCollection<GroupPrincipal> getGroups(UserPrincipal user) {
        // The user's principal id is the first query parameter. The returned list keeps the
        // query's row order and is wrapped as a RefCollection.
        String principalId = user.principalId();

        List<GroupPrincipal> groups = currentScope().resourceProviders()
                .useAny(Connection.class,
                        connection -> GetUserRolesQuery.get(connection, principalId, this.ecAppName));

        return RefCollection.as(groups);
    }

    @Override
    public boolean exists(Principal principal) {
        // Picks the query by principal type: users are checked with GetUserQuery, groups with
        // GetRoleQuery. Any other type is rejected with DomainException before a connection is
        // borrowed.
        SqlQuery<?> sqlQuery = null;

        if (principal instanceof UserPrincipal)
            sqlQuery = GetUserQuery;
        else if (principal instanceof GroupPrincipal)
            sqlQuery = GetRoleQuery;

        if (sqlQuery == null)
            throw new DomainException("Principal of type '" + principal.getClass().getName() + "' is not supported.");

        String principalId = principal.principalId();

        // The query is copied into a variable that is never reassigned, because sqlQuery is
        // assigned more than once and the lambda may only capture an effectively final local.
        SqlQuery<?> finalSqlQuery = sqlQuery;
        Object id = currentScope().resourceProviders()
                .useAny(Connection.class,
                        connection -> finalSqlQuery.getOne(connection, principalId, this.ecAppName));

        // The principal counts as existing when getOne produced a non-null value for the id and
        // application.
        return id != null;
    }

    @Override
    public List<UserDescription> describe(RefCollection<UserPrincipal> users) {
        // The ids are passed as one list to the query's "in (?)" parameter, so one query serves
        // the whole collection.
        List<String> userNames = users.getIds(0, String.class);

        return currentScope().resourceProviders()
                .useAny(Connection.class,
                        connection -> GetUserDetailQuery.get(connection, userNames, this.ecAppName));
    }

    @Override
    public boolean validate(UserPrincipal user, String credential) {
        // The checks run in order and stop at the first failure. The password is compared only for
        // a user that is in the database, active and not past the limit of 5 login attempts; a
        // locked-out user gets false even with the right password.
        LoginModuleHelper loginModuleHelper = new LoginModuleHelper(user.getName());
        return loginModuleHelper.isUserInDB() && loginModuleHelper.isActive() && !loginModuleHelper.isMaxLoginAttemptsExceeded(5) &&
                loginModuleHelper.validatePasswordInDB(credential);
    }

    @Override
    public RefCollection<UserPrincipal> getUsers(GroupPrincipal group) {
        // The role's principal id is the first query parameter. The result holds each active user
        // with a currently valid assignment to that role in this application.
        List<UserPrincipal> users = currentScope().resourceProviders()
                .useAny(Connection.class,
                        connection -> GetRoleUsersQuery.get(connection, group.principalId(), this.ecAppName));

        return RefCollection.as(users);
    }

    /**
     * Nothing to release, since connections are borrowed and handed back within each call.
     */
    @Override
    public void close() {
    }
}
