/*
 * Static checks for a route's nodes, returning numeric codes: 5000 when there are fewer than 2 or
 * more than 5 nodes, 5001 for an unset node, 5055 when a node's district lookup yields a negative
 * id, and otherwise 2 or 3. Each node is tested against downloaded offline packages by finding its
 * district and then that district's parent. The names of districts without offline data, and any
 * route-restriction text, are joined into a string; a non-empty string gives 2 and an empty one
 * gives 3.
 */
package com.baidu.navisdk.comapi.routeplan.v2;

import android.os.Bundle;

import com.baidu.navisdk.NavigatorFacade;
import com.baidu.navisdk.comapi.offlinedata.OfflineDataManager;
import com.baidu.navisdk.comapi.poisearch.PoiSearchManager;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.routeplan.RouteRestrictionText;
import com.baidu.navisdk.model.datastruct.DistrictInfo;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.util.common.CoordinateUtils;
import com.baidu.navisdk.util.common.StringUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanValidator {
	private static RoutePlanValidator instance = null;

	public static void refreshOfflineState(int engineId) {
		if (OfflineDataManager.getInstance().isBaseDataUpdating()) {
		}
		if (OfflineDataManager.getInstance().isDataCountChanged()) {
		}
	}

	/**
	 * Offline coverage is checked for the parent district, and the caller's districtInfo receives
	 * the parent's details, so its name and id can be used afterwards.
	 */
	public static boolean isOfflineByDistrict(DistrictInfo districtInfo) {
		boolean result = false;
		if (OfflineDataManager.getInstance().hasOfflineData(0)) {
			DistrictInfo newDistrict = PoiSearchManager.getInstance().getDistrictById(districtInfo.districtId);
			if (newDistrict != null) {
				newDistrict = PoiSearchManager.getInstance().getParentDistrict(newDistrict.id);
				if (newDistrict != null) {
					result = OfflineDataManager.getInstance().hasOfflineData(newDistrict.id);
				}
				if (districtInfo != null) {
					districtInfo.copy(newDistrict);
				}
			}
		}
		return result;
	}

	/**
	 * Works like isOfflineByDistrict but finds the district from a point; a null point gives false
	 * and leaves districtInfo untouched.
	 */
	public static boolean isOfflineAtPoint(GeoPoint point, DistrictInfo districtInfo) {
		boolean result = false;
		if (point != null && OfflineDataManager.getInstance().hasOfflineData(0)) {
			DistrictInfo newDistrict = PoiSearchManager.getInstance().getDistrictByPoint(point, 0);
			if (newDistrict != null) {
				newDistrict = PoiSearchManager.getInstance().getParentDistrict(newDistrict.id);
				if (newDistrict != null) {
					result = OfflineDataManager.getInstance().hasOfflineData(newDistrict.id);
				}
				if (districtInfo != null) {
					districtInfo.copy(newDistrict);
				}
			}
		}
		return result;
	}

	/**
	 * Only the first and last nodes are checked, and nodes without data are skipped. A null or
	 * empty list gives false.
	 */
	public static boolean areEndpointsInBounds(ArrayList<RoutePlanNode> nodes) {
		if (nodes != null && !nodes.isEmpty()) {
			ArrayList<RoutePlanNode> endpoints = new ArrayList<RoutePlanNode>();
			RoutePlanNode startNode = nodes.get(0);
			RoutePlanNode endNode = nodes.get(nodes.size() - 1);
			endpoints.add(startNode);
			endpoints.add(endNode);

			for (int i = 0; i < endpoints.size(); i++) {
				RoutePlanNode node = endpoints.get(i);

				// 未设置数据的结点不参与判断
				if (node != null && node.isNodeSettedData()) {
					GeoPoint geoPoint = new GeoPoint();
					Bundle bdGeoBundle = CoordinateUtils.toMercator(node.getLongitudeE6(), node.getLatitudeE6());
					if (bdGeoBundle != null) {
						// The Mercator bundle is read as y then x, matching GeoPoint's
						// latitude-then-longitude order.
						geoPoint = new GeoPoint(bdGeoBundle.getInt("MCy"), bdGeoBundle.getInt("MCx"));
					}

					// A point still at 0,0, including the case where the conversion returned null,
					// counts as out of bounds.
					if (geoPoint.getLatitudeE6() == 0 && geoPoint.getLongitudeE6() == 0) {
						return false;
					}
					boolean inLocatedArea = NavigatorFacade.isLocationInCity(geoPoint.getLongitudeE6(), geoPoint.getLatitudeE6(), 0);
					if (!inLocatedArea) {
						return false;
					}
				}
			}

			return true;
		}

		return false;
	}

	static int validateDistricts(List<RoutePlanNode> nodes) {
		// Example: three nodes all inside offline packages leave the string empty and give 3,
		// while one covered node with a valid id adds its district name and gives 2.
		int errcode = 5000;

		if (nodes != null && nodes.size() >= 2 && nodes.size() <= 5) {
			String canNavigatePath = "";
			if (OfflineDataManager.getInstance().hasOfflineData(0)) {
				int size = nodes.size();
				for (int i = 0; i < size; i++) {
					RoutePlanNode node = nodes.get(i);
					DistrictInfo districtInfo = new DistrictInfo();
					districtInfo.districtId = node.mDistrictID;
					if (isOfflineByDistrict(districtInfo)) {
						// 属于离线包范围的结点
					} else if (districtInfo.id < 0) {
						return 5055;
					} else {
						canNavigatePath += districtInfo.name;
					}
				}
			} else {
				// With no offline data at all, a fixed label is used, so the result is always 2.
				canNavigatePath = "全国基础包";
			}

			if (StringUtils.isNotEmpty(canNavigatePath)) {
				errcode = 2;
			} else {
				errcode = 3;
			}
		}

		return errcode;
	}

	static int validateNodes(List<RoutePlanNode> nodes) {
		int errcode = 5000;
		if (nodes == null || nodes.size() < 2 || nodes.size() > 5) {
			return errcode;
		}
		// Every node must be non-null and have data set before any offline lookup runs.
		int nodesCnt = nodes.size();
		for (int i = 0; i < nodesCnt; ++i) {
			RoutePlanNode node = nodes.get(i);
			if (node == null || !node.isNodeSettedData()) {
				return 5001;
			}
		}

		// 判断引擎支持和离线包区域
		String canNavigatePath = "";
		if (OfflineDataManager.getInstance().hasOfflineData(0)) {
			int size = nodes.size();
			for (int i = 0; i < size; i++) {
				RoutePlanNode node = nodes.get(i);
				DistrictInfo tipDistrict = new DistrictInfo();
				if (!isOfflineAtPoint(node.mGeoPoint, tipDistrict)) {
					if (tipDistrict.id < 0) {
						return 5055;
					}
					canNavigatePath += tipDistrict.name;
				}
			}
		} else {
			canNavigatePath = "全国基础包";
		}

		GeoPoint start = nodes.get(0).mGeoPoint;
		ArrayList<GeoPoint> waypoints = new ArrayList<GeoPoint>();
		// Every node after the start, including the end node, is passed as a waypoint.
		for (int i = 1; i < nodes.size(); i++) {
			waypoints.add(nodes.get(i).mGeoPoint);
		}

		if (!BNRoutePlaner.getInstance().checkRoute(start, waypoints)) {
			// Restriction text is added only when checkRoute fails and the restrictions can be
			// read. It is joined to earlier names with the "、" separator.
			boolean[] restrictions = new boolean[35];
			if (BNRoutePlaner.getInstance().getRestrictions(restrictions)) {
				if (StringUtils.isNotEmpty(canNavigatePath)) {
					canNavigatePath += "、";
				}
				canNavigatePath += RouteRestrictionText.toText(restrictions);
			}
		}

		if (StringUtils.isNotEmpty(canNavigatePath)) {
			errcode = 2;
		} else {
			errcode = 3;
		}

		return errcode;
	}

}
