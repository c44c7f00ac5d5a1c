/*
 * A route-plan node with the extra order, status and visit-count fields used for storage, plus
 * static helpers that widen lists to the base type and decide whether two nodes are the same
 * place. DbTable.insert writes the new row id into order through the OrderedNode setter.
 * isSameNode compares names first, then descriptions, and falls back to coordinates within 3 E6
 * units when the text needed is empty.
 */
package com.baidu.navisdk.util.db.object;

import android.text.TextUtils;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

import java.util.ArrayList;
import java.util.List;

public class StoredRoutePlanNode extends RoutePlanNode implements OrderedNode {
    /**
     * Set to the SQLite row id by DbTable.insert, so it is -1 after a failed insert.
     */
    private int order;
    private int status;
    private int visitCount;

    public StoredRoutePlanNode() {
    }

    public StoredRoutePlanNode(int i, int i2, int i3, String str, String str2, String str3) {
        super(i, i2, i3, str, str2, str3);
    }

    /**
     * Elements are the same objects, not copies; null input gives an empty list, never null.
     */
    public static ArrayList<RoutePlanNode> toNodeList(List<StoredRoutePlanNode> list) {
        ArrayList<RoutePlanNode> arrayList = null;
        if (list != null) {
            arrayList = new ArrayList<>(list.size());
            for (int i = 0; i < list.size(); i++) {
                arrayList.add(list.get(i));
            }
        }
        return arrayList == null ? new ArrayList<>(0) : arrayList;
    }

    /**
     * Null on either side is never a match, and two non-empty names that differ are never a match
     * whatever the coordinates.
     */
    public static boolean isSameNode(RoutePlanNode routePlanNode, RoutePlanNode routePlanNode2) {
        if (routePlanNode != null && routePlanNode2 != null) {
            String name = routePlanNode.getName();
            String name2 = routePlanNode2.getName();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name2)) {
                // Both axes are checked on their own: a difference of 3 and 2 matches, while 4 and
                // 0 does not.
                return Math.abs(routePlanNode.getLatitudeE6() - routePlanNode2.getLatitudeE6()) <= 3 && Math.abs(routePlanNode.getLongitudeE6() - routePlanNode2.getLongitudeE6()) <= 3;
            }
            if (name.equals(name2)) {
                if (TextUtils.isEmpty(routePlanNode.getDescription()) || TextUtils.isEmpty(routePlanNode2.getDescription())) {
                    return Math.abs(routePlanNode.getLatitudeE6() - routePlanNode2.getLatitudeE6()) <= 3 && Math.abs(routePlanNode.getLongitudeE6() - routePlanNode2.getLongitudeE6()) <= 3;
                }
                // With both descriptions present, only the exact text is compared and position is
                // ignored.
                return routePlanNode.getDescription().equals(routePlanNode2.getDescription());
            }
            return false;
        }
        return false;
    }

    public int getOrder() {
        return this.order;
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVisitCount() {
        return this.visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }
}
