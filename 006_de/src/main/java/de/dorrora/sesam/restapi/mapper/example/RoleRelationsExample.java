/*
 * Builds filter conditions for role-to-permission rows on top of the inherited mtime filters. It
 * covers two Long columns, ui_role_id and ui_permission_id, each with null, equality, ordering, IN
 * and BETWEEN checks. Each method passes a column fragment and its operands to addCriterion with a
 * property name that differs from the column (roleId, permissionId), and returns this. The return
 * type is Criteria, so to filter on both columns, call each method on a RoleRelationsExample
 * reference.
 */
package de.dorrora.sesam.restapi.mapper.example;

import de.dorrora.sesam.restapi.dao.example.criterion.Criteria;

import java.util.List;

public class RoleRelationsExample extends MtimeExample {

    /**
     * The null checks use the one-argument form, since there is no operand.
     */
    public Criteria andRoleIdIsNull() {
        addCriterion("ui_role_id is null");
        return this;
    }

    public Criteria andRoleIdIsNotNull() {
        addCriterion("ui_role_id is not null");
        return this;
    }

    public Criteria andRoleIdEqualTo(Long value) {
        // The column is ui_role_id but the property name is roleId; the two strings are
        // independent.
        addCriterion("ui_role_id =", value, "roleId");
        return this;
    }

    /**
     * In SQL, "<>" does not match rows where ui_role_id is null.
     */
    public Criteria andRoleIdNotEqualTo(Long value) {
        addCriterion("ui_role_id <>", value, "roleId");
        return this;
    }

    /**
     * Greater-than is strict: a value of 5 matches 6 and above but not 5; use the OrEqualTo
     * variant to include 5.
     */
    public Criteria andRoleIdGreaterThan(Long value) {
        addCriterion("ui_role_id >", value, "roleId");
        return this;
    }

    public Criteria andRoleIdGreaterThanOrEqualTo(Long value) {
        addCriterion("ui_role_id >=", value, "roleId");
        return this;
    }

    public Criteria andRoleIdLessThan(Long value) {
        addCriterion("ui_role_id <", value, "roleId");
        return this;
    }

    public Criteria andRoleIdLessThanOrEqualTo(Long value) {
        addCriterion("ui_role_id <=", value, "roleId");
        return this;
    }

    /**
     * The whole list is passed as the IN operand.
     */
    public Criteria andRoleIdIn(List<Long> values) {
        addCriterion("ui_role_id in", values, "roleId");
        return this;
    }

    public Criteria andRoleIdNotIn(List<Long> values) {
        addCriterion("ui_role_id not in", values, "roleId");
        return this;
    }

    /**
     * The bounds are passed in order to the BETWEEN fragment; in SQL, 1 and 3 matches 1, 2 and 3,
     * and reversed bounds match nothing.
     */
    public Criteria andRoleIdBetween(Long value1, Long value2) {
        addCriterion("ui_role_id between", value1, value2, "roleId");
        return this;
    }

    public Criteria andRoleIdNotBetween(Long value1, Long value2) {
        addCriterion("ui_role_id not between", value1, value2, "roleId");
        return this;
    }

    /**
     * The ui_permission_id set mirrors the role set one for one, with property name permissionId.
     */
    public Criteria andPermissionIdIsNull() {
        addCriterion("ui_permission_id is null");
        return this;
    }

    public Criteria andPermissionIdIsNotNull() {
        addCriterion("ui_permission_id is not null");
        return this;
    }

    public Criteria andPermissionIdEqualTo(Long value) {
        addCriterion("ui_permission_id =", value, "permissionId");
        return this;
    }

    public Criteria andPermissionIdNotEqualTo(Long value) {
        addCriterion("ui_permission_id <>", value, "permissionId");
        return this;
    }

    public Criteria andPermissionIdGreaterThan(Long value) {
        addCriterion("ui_permission_id >", value, "permissionId");
        return this;
    }

    public Criteria andPermissionIdGreaterThanOrEqualTo(Long value) {
        addCriterion("ui_permission_id >=", value, "permissionId");
        return this;
    }

    public Criteria andPermissionIdLessThan(Long value) {
        addCriterion("ui_permission_id <", value, "permissionId");
        return this;
    }

    public Criteria andPermissionIdLessThanOrEqualTo(Long value) {
        addCriterion("ui_permission_id <=", value, "permissionId");
        return this;
    }

    public Criteria andPermissionIdIn(List<Long> values) {
        addCriterion("ui_permission_id in", values, "permissionId");
        return this;
    }

    public Criteria andPermissionIdNotIn(List<Long> values) {
        addCriterion("ui_permission_id not in", values, "permissionId");
        return this;
    }

    public Criteria andPermissionIdBetween(Long value1, Long value2) {
        addCriterion("ui_permission_id between", value1, value2, "permissionId");
        return this;
    }

    public Criteria andPermissionIdNotBetween(Long value1, Long value2) {
        addCriterion("ui_permission_id not between", value1, value2, "permissionId");
        return this;
    }
    
}
