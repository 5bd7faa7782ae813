package com.chad.library.adapter.base.entity.node;

import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

/**
 * 给指定的Node类提供更加便捷的预置的Footer功能
 */
@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001R\u0014\u0010\u0002\u001a\u0004\u0018\u00010\u0003X¦\u0004¢\u0006\u0006\u001a\u0004\b\u0004\u0010\u0005¨\u0006\u0006"}, d2 = {"Lcom/chad/library/adapter/base/entity/node/NodeFooterImp;", "", "footerNode", "Lcom/chad/library/adapter/base/entity/node/BaseNode;", "getFooterNode", "()Lcom/chad/library/adapter/base/entity/node/BaseNode;", "com.github.CymChad.brvah"}, k = 1, mv = {1, 1, 16})
public interface NodeFooterImp {
    @Nullable
    BaseNode getFooterNode();
}
