/*
 * One route-planning request built from a RoutePlanner: collectNodes gathers the start, via and
 * end nodes in order and validates them into errorCode, and notifyModel then passes the same list
 * to the shared route-plan model. Integer fields start at -1 to mean unset.
 */
package com.baidu.navisdk.comapi.routeplan.v2;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.model.modelfactory.ModelFactory;
import com.baidu.navisdk.model.modelfactory.RoutePlanModel;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanTask {
	int planMode;
	int backupState;
	
	boolean hasSpecialFrom;
	List<RoutePlanNode> nodes;
	
	int errorCode;
	int resultCode;
	public int routeType;
	private RoutePlanner planner;
	private RoutePlanResult planResult;
	
	public RoutePlanTask(RoutePlanner planner) {
		this.planner = planner;
		this.planMode = -1;
		this.resultCode = -1;
		this.backupState = -1;

		this.hasSpecialFrom = false;
		this.nodes = null;

		this.errorCode = -1;
		this.routeType = -1;
	}
	
	/**
	 * Any node with mFrom 2 switches checking to district validation. When entryType is 8 and calc
	 * mode is 1, no check runs and errorCode stays -1.
	 */
	private void checkNodes() {
		this.errorCode = -1;
		
		if (this.hasSpecialFrom) {
			this.errorCode = RoutePlanValidator.validateDistricts(this.nodes);
		} else if (this.planner.entryType != 8 || this.planner.getCalcMode() != 1) {
			this.errorCode = RoutePlanValidator.validateNodes(this.nodes);
		}
		return;
	}
	
	public int getPlanMode() {
		return this.planMode;
	}

	public void setPlanMode(int mode) {
		this.planMode = mode;
	}
	
	public int getResultCode() {
		return this.resultCode;
	}
	
	public int getRouteType() {
		return this.routeType;
	}
	
	public RoutePlanner getPlanner() {
		return this.planner;
	}
	

	public RoutePlanResult getPlanResult() {
		// Created lazily on first request and reused afterwards.
		if (this.planResult == null) {
			this.planResult = new RoutePlanResult();
		}
		return this.planResult;
	}

	
	/**
	 * The list object is reused across calls and refilled in the order start, vias, end, so index
	 * 0 and the last index are always the endpoints.
	 */
	void collectNodes() {
		if (nodes == null) {
			nodes = new ArrayList<RoutePlanNode>();
		}
		nodes.clear();
		
		nodes.add(planner.startNode);
		if (planner.viaNodes != null && planner.viaNodes.size() > 0) {
			nodes.addAll(planner.viaNodes);
		}
		nodes.add(planner.endNode);
		for ( RoutePlanNode node : nodes) {
			if (node.mFrom == 2) {
				hasSpecialFrom = true;
				break;
			}
		}
		checkNodes();
	}

	public void notifyModel() {
		final RoutePlanModel routePlanModel = (RoutePlanModel) ModelFactory.getInstance().getModel("RoutePlanModel");
		if (routePlanModel != null) {
			// The cast holds after collectNodes, which creates an ArrayList; the model then
			// receives that same list.
			routePlanModel.setNodes((ArrayList<RoutePlanNode>) nodes);
			routePlanModel.update();
		}
	}

}
