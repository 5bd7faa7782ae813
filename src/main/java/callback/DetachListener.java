package callback;

import android.os.Bundle;

import carinfo.CarInfoAidl;
import carinfo.CarServiceCallback;

/**
 * The callback CarService registers with the head unit's car info service. It turns the notify
 * calls it cares about into Listener events and ignores the others.
 *
 * The contract names its calls only by their argument shape, so each event takes the call of its
 * shape in the same rank: the n-th Listener event of a shape (in the order the Listener declares
 * them) comes from the n-th notify call of that shape (in the order of the transaction codes).
 * Five float-and-unit events take the first five float-and-text calls (C, G, S1, M1, I1); the four
 * int events take F, E2, O and J; the two flags B and N2; the int-and-text event E1; and the
 * mileage, the one number without a unit, the one float-only call Q.
 */
public class DetachListener extends CarServiceCallback.Stub {
    /** The service this callback is registered with. */
    private final CarInfoAidl service;
    private final Listener listener;

    public DetachListener(CarInfoAidl service, Listener listener) {
        this.service = service;
        this.listener = listener;
    }

    /**
     * The car values CarService forwards to its client.
     */
    public interface Listener {
        void onFlagChanged(boolean flag);

        void onElectricVoltage(float voltage, String unit);

        void onDrivingTime(int driverTimeMs);

        void onRangeChanged(float value, String unit);

        void onCountChanged(int count);

        void onPressureChanged(float value, String unit);

        void onLevelChanged(int level);

        void onTemperatureChanged(float temp, String unit);

        void onSwitchChanged(boolean status);

        void onFuelChanged(float value, String unit);

        void onModeChanged(int mode);

        void onMileageChanged(double mileage);

        void onStatusChanged(int type, String value);
    }

    @Override public void notifyFloatTextC(float f, String s) {
        listener.onElectricVoltage(f, s);
    }
    @Override public void notifyFlagB(boolean b) {
        listener.onFlagChanged(b);
    }
    @Override public void notifyIntF(int i) {
        listener.onDrivingTime(i);
    }
    @Override public void notifyFloatTextG(float f, String s) {
        listener.onRangeChanged(f, s);
    }
    @Override public void notifyFloatTextS1(float f, String s) {
        listener.onPressureChanged(f, s);
    }
    @Override public void notifyFloatTextM1(float f, String s) {
        listener.onTemperatureChanged(f, s);
    }
    @Override public void notifyFloatTextI1(float f, String s) {
        listener.onFuelChanged(f, s);
    }
    @Override public void notifyIntE2(int i) {
        listener.onCountChanged(i);
    }
    @Override public void notifyFlagN2(boolean b) {
        listener.onSwitchChanged(b);
    }
    @Override public void notifyFlagS2(boolean b) {}
    @Override public void notifyFlagT(boolean b) {}
    @Override public void notifyFlagZ1(boolean b) {}
    @Override public void notifyFlagE0(boolean b) {}
    @Override public void notifyFlagD(boolean b) {}
    @Override public void notifyIntO(int i) {
        listener.onLevelChanged(i);
    }
    @Override public void notifyIntJ(int i) {
        listener.onModeChanged(i);
    }
    @Override public void notifyIntTextE1(int i, String s) {
        listener.onStatusChanged(i, s);
    }
    @Override public void notifyFloatTextU(float f, String s) {}
    @Override public void notifyFloatTextE(float f, String s) {}
    @Override public void notifyFloatTextQ(float f, String s) {}
    @Override public void notifyFloatQ(float f) {
        listener.onMileageChanged(f);
    }
    @Override public void notifyIntT0(int i) {}
    @Override public void notifyFlagS1(boolean b) {}
    @Override public void notifyFlagJ1(boolean b) {}
    @Override public void notifyFlagR(boolean b) {}
    @Override public void notifyFlagZ0(boolean b) {}
    @Override public void notifyFlagT2(boolean b) {}
    @Override public void notifyBundleJ0(Bundle bundle) {}
    @Override public void notifyFloatTextX(float f, String s) {}
    @Override public void notifyFloatTextC0(float f, String s) {}
    @Override public void notifyFloatTextL2(float f, String s) {}
    @Override public void notifyFloatTextL0(float f, String s) {}
    @Override public void notifyFloatTextN1(float f, String s) {}
    @Override public void notifyIntD1(int i) {}
    @Override public void notifyFlagY2(boolean b) {}
    @Override public void notifyFlagR1(boolean b) {}
    @Override public void notifyFloatTextH1(float f, String s) {}
    @Override public void notifyFloatTextW1(float f, String s) {}
    @Override public void notifyFloatTextE1(float f, String s) {}
    @Override public void notifyFloatTextL(float f, String s) {}
    @Override public void notifyFloatTextQ2(float f, String s) {}
    @Override public void notifyFloatTextL1(float f, String s) {}
    @Override public void notifyFloatTextU0(float f, String s) {}
    @Override public void notifyFloatTextD1(float f, String s) {}
    @Override public void notifyFloatTextP1(float f, String s) {}
    @Override public void notifyFloatTextM(float f, String s) {}
    @Override public void notifyTextN1(String s) {}
    @Override public void notifyFlagC1(boolean b) {}
    @Override public void notifyIntTextK(int i, String s) {}
    @Override public void notifyIntPairI1(int i, int j) {}
    @Override public void notifyIntPairJ0(int i, int j) {}
    @Override public void notifyIntPairU1(int i, int j) {}
    @Override public void notifyIntPairY1(int i, int j) {}
    @Override public void notifyIntTextA0(int i, String s) {}
    @Override public void notifyIntTextQ1(int i, String s) {}
    @Override public void notifyIntText(int i, String s) {}
    @Override public void notifyIntTextT1(int i, String s) {}
    @Override public void notifyFlagO0(boolean b) {}
    @Override public void notifySixteenInts(int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7,
                                            int i8, int i9, int i10, int i11, int i12, int i13, int i14, int i15) {}
    @Override public void notifyIntR0(int i) {}
    @Override public void notifyIntV(int i) {}
    @Override public void notifyFloatTextS0(float f, String s) {}
    @Override public void notifyBundleV0(Bundle bundle) {}
    @Override public void notifyFloatTextW(float f, String s) {}
}
