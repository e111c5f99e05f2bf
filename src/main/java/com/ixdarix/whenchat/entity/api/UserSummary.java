/*
 * Turns IvDetailProto.Summary messages into simple name, status and time holders, one per message,
 * for display code.
 */
package com.ixdarix.whenchat.entity.api;

import invite.IvDetailProto;

import java.util.ArrayList;
import java.util.List;

public class UserSummary {
    public String name = "";
    public String status = "";
    public String time = "";

    private UserSummary(IvDetailProto.Summary summary) {
        name = summary.getName();
        status = summary.getStatus();
        time = summary.getTime();
    }

    /**
     * Returns a new list in input order; an empty input yields an empty list.
     */
    public static ArrayList<UserSummary> fromList(List<IvDetailProto.Summary> list) {
        ArrayList<UserSummary> data = new ArrayList<>();
        for (IvDetailProto.Summary summary : list) {
            data.add(new UserSummary(summary));
        }
        return data;
    }
}
