package app.crypto;

import app.crypto2.BaseAlgorithm;

/**
 * 安全算法基础类
 */
public interface CryptoAlgorithm extends BaseAlgorithm {
}
