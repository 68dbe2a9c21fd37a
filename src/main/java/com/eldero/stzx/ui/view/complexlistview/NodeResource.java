package com.eldero.stzx.ui.view.complexlistview;

/**
 * 树形列表的节点资源. The group member screen only keeps a list of these; it reads no fields.
 */
public class NodeResource {
}
