/*
 * Stand-in for the NetEase IM SDK's team member type (com.netease.nimlib.sdk.team.constant.TeamMemberType),
 * which is not available.
 */
package com.netease.nimlib.sdk.team.constant;

/**
 * A member's role in a team.
 */
public enum TeamMemberType {
    Normal,
    Owner,
    Manager
}
