/*
 * Lets the user confirm attendance for a list of children. Each row offers sign in, sign out,
 * absent or skip, pre-selected from the child's last recorded action, and a signature pad collects
 * the signature. onCreate reads the intent extras, attaches cached pictures, seeds the pending
 * choices and calls getFamilyOwnedChild, which finds a family (from the passed child or from the
 * pin code) and splits the children into that family's own and the others, shown as two sections.
 * The signChangeData and absentReason maps, keyed by child object id, are shared by the row view
 * holders and attendance. On done, attendance builds a SignaturePost of the non-skipped children,
 * caches the signature image, optionally adds a location and hands the post to the camera or done
 * screen. Permission requests re-enter attendance through onRequestPermissionsResult, and result
 * codes 7, 8 and 9 from the next screen are passed back to the caller before finishing.
 */
package com.jaldedex.msign.activity.attendance;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.renraria.commonlibrary.util.KeyboardUtils;
import com.renraria.commonlibrary.util.glide.ImageUtil;
import com.jaldedex.msign.R;
import com.jaldedex.msign.base.BaseActivity;
import com.jaldedex.msign.model.Children;
import com.jaldedex.msign.model.Family;
import com.jaldedex.msign.model.FamilyChild;
import com.jaldedex.msign.model.GeoInfo;
import com.jaldedex.msign.model.IndividualChild;
import com.jaldedex.msign.model.Pin;
import com.jaldedex.msign.model.SignatureInfo;
import com.jaldedex.msign.model.SignaturePost;
import com.jaldedex.msign.net.response.SiteDataInfoResponse;
import com.jaldedex.msign.util.ButtonUtil;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.DeviceUtils;
import com.jaldedex.msign.util.GPSUtils;
import com.jaldedex.msign.util.ImageUtils;
import com.jaldedex.msign.util.NetworkUtils;
import com.jaldedex.msign.util.SortUtil;
import com.jaldedex.msign.util.TimeUtils;
import com.jaldedex.msign.view.WaveSideBar;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The views below are injected by ButterKnife from the layout that onLayout returns. onCreate uses
 * them right after super.onCreate, so the binding has to be done by then.
 */
public class ConfirmAttendanceActivity extends BaseActivity {
    @BindView(R.id.close)
    ImageView mclose;
    @BindView(R.id.title)
    TextView mtitle;
    @BindView(R.id.student_list)
    RecyclerView mstudent_list;
    @BindView(R.id.side_bar)
    WaveSideBar mside_bar;
    @BindView(R.id.signature_pad)
    SignaturePad msignature_pad;
    @BindView(R.id.clear)
    TextView mclear;
    @BindView(R.id.done)
    TextView mdone;
    /**
     * Panel for typing an absent reason. A row's absent button shows it, and close_absent or
     * submit hides it.
     */
    @BindView(R.id.absent_view)
    RelativeLayout mabsent_view;
    @BindView(R.id.close_absent)
    ImageView mclose_absent;
    @BindView(R.id.reason)
    EditText mreason;
    @BindView(R.id.submit)
    TextView msubmit;

    /**
     * Letters shown in the side index. The list starts empty and is replaced in
     * getFamilyOwnedChild, but only when just one section has children.
     */
    List<String> chars = new ArrayList<>();
    /**
     * Used only when no theChild extra is given, to find the family through the cached pin list.
     */
    String pinCode;
    /**
     * All children to confirm, taken from the intent. onCreate iterates it at once, so the extra
     * must be present. Its order sets the order of IndividualChild entries in attendance.
     */
    List<Children> childrenArraySortedList;

    /**
     * Absent reason text per child object id, filled by submit. attendance passes the entry to
     * IndividualChild, so a child without an entry gets null there.
     */
    HashMap<String, String> absentReason = new HashMap<>();
    /**
     * Pending choice per child object id: 1 from the sign in button, 2 from sign out, 3 from
     * absent and 0 from skip. It is seeded in onCreate, changed by the row buttons, and read by
     * updateStatus and attendance; attendance leaves out 0 and missing entries.
     */
    HashMap<String, String> signChangeData = new HashMap<>();

    /**
     * Becomes the post's confirmed flag, sent as 1 or 0.
     */
    Boolean isConfirmedMessage;
    /**
     * When present, the family is chosen by membership of this child instead of by pin code.
     */
    Children theChild;

    /**
     * Replaced in getFamilyOwnedChild. submit calls notifyDataSetChanged on whichever adapter is
     * current at that time.
     */
    SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();
    /**
     * Last child whose status button was pressed. submit stores the reason under this child's id,
     * so the absent button sets it before its panel can be submitted.
     */
    Children currentEditChildren;

    /**
     * Children of the chosen family, sorted ignoring case. They form the first section, which has
     * no header.
     */
    List<Children> ownchildrenArraySortedList = new ArrayList<>();
    /**
     * Children not in the chosen family, sorted the same way. They form the second section, which
     * has a header.
     */
    List<Children> otherchildrenArraySortedList = new ArrayList<>();
    /**
     * Forwarded to the next screen. It also selects result code 9 whenever this screen is left.
     */
    Boolean fromQrcode = false;
    Family family;


    /**
     * A result arriving with this request code reruns attendance in onActivityResult instead of
     * finishing.
     */
    static int REQUEST_READ_PHONE_STATE = 17;
    Boolean initial = true;
    /**
     * Set to true once the pad reports a stroke and back to false after clear. attendance refuses
     * to continue while it is false.
     */
    Boolean signed = false;

    Boolean formStudentList = false;
    String pickUpId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list extra is required. The boolean extras default to false and theChild may be
        // null.
        Intent intent = getIntent();
        pinCode = intent.getStringExtra("pinCode");
        childrenArraySortedList = (List<Children>) intent.getSerializableExtra("childrenArraySortedList");
        isConfirmedMessage = intent.getBooleanExtra("isConfirmedMessage", false);
        theChild = (Children) intent.getSerializableExtra("theChild");
        formStudentList = intent.getBooleanExtra("formStudentList", false);
        fromQrcode = intent.getBooleanExtra("fromQrcode", false);

        // Copies each child's picture URL from the cached family-child list, matching by object
        // id. With several matches the last one wins; children with no match keep their own
        // picture.
        for (Children ch : childrenArraySortedList) {
            for (FamilyChild fc : SiteDataInfoResponse.currentFamilyChildList) {
                if (fc.getObjectId().equals(ch.getObjectId())) {
                    ch.setChildpicture(fc.getPictureUrl());
                }
            }
        }


        // The count is appended only for two or more children; for example, three children give
        // the title followed by (3).
        if (childrenArraySortedList.size() > 1) {
            mtitle.setText(getString(R.string.confirm_attendance) + " (" + childrenArraySortedList.size() + ")");
        }
        // The index letters start empty, and getFamilyOwnedChild sets the real ones. Picking a
        // letter scrolls the list so that child's row sits at the top.
        mside_bar.setLazyRespond(true);
        mside_bar.setIndexItems(chars);
        mside_bar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String letter) {
                // Gets -1 when no listed name starts with the chosen letter.
                int position = getPositionForSection(letter);
                ((LinearLayoutManager) mstudent_list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
        });


        // Seeds each child's choice as the step after its last one: last 1 becomes 2, last 2
        // becomes 1, last 3 becomes 0, and anything else becomes 1. For example, a child whose
        // last type is 1 (the sign in button's code) opens with sign out selected, and a child
        // last marked absent opens on skip.
        for (Children ch : childrenArraySortedList) {
            if (ch.getLastsigntype().equals("1")) {
                signChangeData.put(ch.getObjectId(), "2");
            } else if (ch.getLastsigntype().equals("2")) {
                signChangeData.put(ch.getObjectId(), "1");
            } else if (ch.getLastsigntype().equals("3")) {
                signChangeData.put(ch.getObjectId(), "0");
            } else {
                signChangeData.put(ch.getObjectId(), "1");
            }
        }


        // attendance reads this flag as proof of a signature. Starting a stroke or finishing one
        // sets it, and clearing the pad resets it.
        msignature_pad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                signed = true;

            }

            @Override
            public void onSigned() {

                signed = true;


            }

            @Override
            public void onClear() {
                signed = false;

            }
        });

        // Equal minimum and maximum widths keep the stroke width fixed at 2 instead of letting it
        // vary with drawing speed.
        msignature_pad.setMinWidth(2);
        msignature_pad.setMaxWidth(2);

        // Clears the pad on each touch event the clear label receives and consumes that event.
        mclear.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == mclear.getId()) {
                    msignature_pad.clear();
                    return true;
                }
                return true;
            }
        });
        // Runs last, so the intent data, pictures and seeded choices are ready before the sections
        // are built.
        getFamilyOwnedChild();

    }

    /**
     * Returns the index of the first child whose name starts, upper-cased, with letter. It
     * searches the own list when that list has children, and the other list only when the own list
     * is empty; it returns -1 if nothing matches. For example, with amy, Ben and bob in the own
     * list, letter B gives 1. The side bar is shown only when one list is empty, so the searched
     * list is the one on screen.
     */
    public int getPositionForSection(String letter) {
        if (ownchildrenArraySortedList.size() != 0) {
            for (int i = 0; i < ownchildrenArraySortedList.size(); i++) {
                Children bean = ownchildrenArraySortedList.get(i);
                // The second substring keeps a single character even when upper-casing lengthens
                // the first one; for example, ß becomes SS, and the result is S.
                String l = bean.getChildname().substring(0, 1).toUpperCase().substring(0, 1);
                if (l.equals(letter)) {
                    return i;
                }
            }

        } else {
            if (otherchildrenArraySortedList.size() != 0) {
                for (int i = 0; i < otherchildrenArraySortedList.size(); i++) {
                    Children bean = otherchildrenArraySortedList.get(i);
                    String l = bean.getChildname().substring(0, 1).toUpperCase().substring(0, 1);
                    if (l.equals(letter)) {
                        return i;
                    }
                }
            }

        }

        return -1;
    }

    /**
     * Finds the family the children belong to, splits them into own and other lists, and builds
     * the section adapter and the side index. In the pin branch, when no family id matches, family
     * keeps its previous value, which is null on the first call, and no adapter is set.
     */
    private void getFamilyOwnedChild() {

        // Starts from a fresh Family and scans the cached families for one whose children include
        // theChild, taking the first such family. The inner break ends the child scan after a
        // match.
        if (theChild != null) {
            this.family = new Family();
            List<Children> childrenArray = new ArrayList<>();
            for (Family fa : SiteDataInfoResponse.currentFamilies) {
                if (!family.getObjectId().equals("")) {
                    break;
                }
                for (FamilyChild fc : fa.getChildren()) {
                    if (fc.getObjectId().equals(theChild.getObjectId())) {
                        childrenArray = fa.getChildListFromFamilyChildList();
                        Collections.sort(childrenArray, new Comparator<Children>() {
                            @Override
                            public int compare(final Children object1, final Children object2) {
                                return object1.getChildname().compareTo(object2.getChildname());
                            }
                        });
                        family = fa;
                        break;
                    }
                }
            }

        } else {
            // Looks up the family id for pinCode. The loop has no break, so with repeated pin
            // codes the last match wins.
            String pid = "";
            for (Pin p : SiteDataInfoResponse.currentPins.getPinlist()) {
                if (p.getPincode().equals(pinCode)) {
                    pid = p.getFamilyid();
                }
            }


            // Takes the first cached family with that id.
            for (Family fa : SiteDataInfoResponse.currentFamilies) {
                if (fa.getObjectId().equals(pid)) {
                    family = fa;
                    break;
                }
            }
        }

        // Each child goes to the own list when its object id appears among the family's children,
        // and to the other list otherwise. Both lists are cleared first so that a repeat call does
        // not duplicate entries.
        if (family != null) {

            otherchildrenArraySortedList.clear();
            ownchildrenArraySortedList.clear();
            for (Children c : childrenArraySortedList) {

                Boolean flag = false;

                for (FamilyChild fc : family.getChildren()) {
                    if (c.getObjectId().equals(fc.getObjectId())) {
                        flag = true;
                        break;
                    }
                }

                if (!flag) {
                    otherchildrenArraySortedList.add(c);
                } else {
                    ownchildrenArraySortedList.add(c);
                }
            }

            // Sorting by lower-cased name puts amy before Ben. A plain compareTo would put Ben
            // first, because upper-case letters sort before lower-case ones.
            Collections.sort(otherchildrenArraySortedList, new Comparator<Children>() {
                @Override
                public int compare(final Children object1, final Children object2) {

                    String lowerCaseName1 = object1.getChildname().toLowerCase();
                    String lowerCaseName2 = object2.getChildname().toLowerCase();
                    return lowerCaseName1.compareTo(lowerCaseName2);

                }
            });


            Collections.sort(ownchildrenArraySortedList, new Comparator<Children>() {
                @Override
                public int compare(final Children object1, final Children object2) {

                    String lowerCaseName1 = object1.getChildname().toLowerCase();
                    String lowerCaseName2 = object2.getChildname().toLowerCase();
                    return lowerCaseName1.compareTo(lowerCaseName2);

                }
            });

            // A new adapter is built on each call: the own section comes first, then the other
            // section with its header, and an empty list adds no section.
            sectionAdapter = new SectionedRecyclerViewAdapter();

            if (ownchildrenArraySortedList.size() != 0) {
                sectionAdapter.addSection(new OwnStudentSection());
            }

            if (otherchildrenArraySortedList.size() != 0) {
                sectionAdapter.addSection(new OtherStudentSection());
            }

            // With both sections present, the letters could not map to a single list, so the index
            // bar is hidden. Otherwise it gets the first letters of the one non-empty list.
            if (ownchildrenArraySortedList.size() != 0 && otherchildrenArraySortedList.size() != 0) {

                mside_bar.setVisibility(View.GONE);

            } else {

                if (ownchildrenArraySortedList.size() != 0) {
                    chars = SortUtil.getChildrensFirstCharactor(ownchildrenArraySortedList);
                    mside_bar.setIndexItems(chars);

                }

                if (otherchildrenArraySortedList.size() != 0) {
                    chars = SortUtil.getChildrensFirstCharactor(otherchildrenArraySortedList);
                    mside_bar.setIndexItems(chars);

                }

            }

            mstudent_list.setLayoutManager(new LinearLayoutManager(this));
            mstudent_list.setAdapter(sectionAdapter);
        }


    }

    /**
     * The back key goes through back() so the caller always receives a result code. Other keys get
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            back();
            return true;

        } else {

            return super.onKeyDown(keyCode, event);
        }


    }

    /**
     * Result codes: 9 when opened from a QR code; otherwise 8 when attendanceMode is 1 and 7 for
     * any other mode.
     */
    public void back() {
        removePendingView();
        if (!fromQrcode) {
            if (CacheUtils.getAccountData("attendanceMode").equals("1")) {
                setResult(8);
            } else {
                setResult(7);
            }

        } else {
            setResult(9);
        }


        finish();
    }

    /**
     * Every action except clear is guarded by ButtonUtil.isFastDoubleClick, keyed on its own id,
     * so a quick second tap is ignored.
     */
    @OnClick({R.id.close, R.id.clear, R.id.done, R.id.close_absent, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                if (!ButtonUtil.isFastDoubleClick(R.id.close)) {
                    back();
                }
                break;
            case R.id.clear:
                msignature_pad.clear();
                break;
            case R.id.done:
                if (!ButtonUtil.isFastDoubleClick(R.id.done)) {
                    attendance();
                }
                break;
            case R.id.close_absent:
                // Closes the reason panel without saving. The child's choice stays 3, as set by
                // the absent button that opened the panel.
                if (!ButtonUtil.isFastDoubleClick(R.id.close_absent)) {
                    KeyboardUtils.hideSoftKeyboard(this, mreason);
                    mabsent_view.setVisibility(View.GONE);
                }
                break;
            case R.id.submit:
                // Saves the reason only when text was typed, keyed to currentEditChildren, then
                // empties the box and redraws the rows so the absent_reason line appears. Empty
                // input just closes the panel and keeps any earlier reason.
                if (!ButtonUtil.isFastDoubleClick(R.id.submit)) {
                    mabsent_view.setVisibility(View.GONE);
                    if (mreason.getText().length() > 0) {
                        absentReason.put(currentEditChildren.getObjectId(), mreason.getText().toString());
                        mreason.setText("");
                        sectionAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Main submit path. It needs a signature, gathers the chosen children, builds SignatureInfo
     * and SignaturePost, and opens the camera or done screen. It can run several times for one
     * tap: when a permission is missing it requests it and returns early, and
     * onRequestPermissionsResult calls it again once the permission is granted.
     */
    private void attendance() {
        Bitmap signatureBitmap = msignature_pad.getSignatureBitmap();
        if (signed) {
            SignatureInfo signatureInfo = new SignatureInfo();
            // The sign time string, with a numeric zone offset from Z, also serves as the object
            // id of the signature info, geo info and post, and as the cache key prefix.
            signatureInfo.setStrSignTime(TimeUtils.dateToString(new Date(), "yyyy-MM-dd'T'HH:mm:ssZ"));
            ArrayList<IndividualChild> individualChildren = new ArrayList<>();
            List<Children> childrens = new ArrayList<>();

            // Keeps children whose choice is set and not 0 (skip), in input order. Each kept
            // child's last sign type and time are updated in place, so the children put into the
            // post already carry the new type and this sign time.
            for (int i = 0; i < childrenArraySortedList.size(); i++) {
                Children children = childrenArraySortedList.get(i);
                String signStatus = signChangeData.get(children.getObjectId());

                if (signStatus != null && !signStatus.equals("0")) {

                    childrens.add(children);

                    IndividualChild individualChild = new IndividualChild();
                    individualChild.populateData(children.getObjectId(), signStatus, absentReason.get(children.getObjectId()));
                    individualChildren.add(individualChild);

                    children.setLastsigntype(individualChild.getLastSignType());
                    children.setLastsigntime(signatureInfo.getStrSignTime());
                }
            }

            // When nothing is left to send (for example, every child skipped), the screen closes
            // with 9 for QR code entry, 7 for attendanceMode 2 or 3, and 8 otherwise.
            if (childrens.size() == 0) {
                if (fromQrcode) {
                    removePendingView();
                    setResult(9);
                    finish();
                } else {
                    if (CacheUtils.getAccountData("attendanceMode").equals("2") || CacheUtils.getAccountData("attendanceMode").equals("3")) {
                        removePendingView();
                        setResult(7);
                        finish();

                    } else {
                        setResult(8);
                        removePendingView();
                        finish();
                    }
                }

            } else {
                Boolean confirmed = false;
                String objectId = signatureInfo.getStrSignTime();

                // The signature is compressed to JPEG at quality 40, Base64-encoded with the
                // default flags, and stored in site data under the sign time followed by
                // _signature.png.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                signatureBitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                byte[] b = baos.toByteArray();

                String encoded = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    encoded = Base64.encodeToString(b, Base64.DEFAULT);

                }
                CacheUtils.setSiteData(objectId + "_signature.png", encoded);

                // Location is added only when gps capture is on. hasPermission may request
                // permissions and return false, which ends this call until the request result
                // reruns it. With location services off, no geo info is attached.
                String locationProvider = LocationManager.GPS_PROVIDER;

                if (CacheUtils.getCapture("gps")) {
                    if (hasPermission()) {

                        if (GPSUtils.isLocServiceEnable(this)) {
                            LocationManager locationManager = (LocationManager)
                                    getSystemService(Context.LOCATION_SERVICE);
                            // Prefers GPS, then network, then passive among the enabled providers.
                            List<String> providers = locationManager.getProviders(true);
                            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                                locationProvider = LocationManager.GPS_PROVIDER;
                            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                                locationProvider = LocationManager.NETWORK_PROVIDER;
                            } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
                                locationProvider = LocationManager.PASSIVE_PROVIDER;
                            } else {
                                locationProvider = "";
                            }


                            // getLastKnownLocation requires a location grant, so this returns
                            // early when neither fine nor coarse location is granted.
                            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            Location location = locationManager.getLastKnownLocation(locationProvider);

                            GeoInfo geoInfo = new GeoInfo();
                            geoInfo.setObjectID(objectId);


                            // With no cached fix, latitude and longitude are sent as the string 0.
                            if (location != null) {
                                geoInfo.setLatitude(String.valueOf(location.getLatitude()));
                                geoInfo.setLongitude(String.valueOf(location.getLongitude()));
                            } else {
                                geoInfo.setLatitude(String.valueOf(0));
                                geoInfo.setLongitude(String.valueOf(0));
                            }


                            signatureInfo.setGeoInfo(geoInfo);

                        }
                    } else {
                        return;
                    }
                }

                if (isConfirmedMessage) {
                    confirmed = true;
                } else {
                    confirmed = false;
                }

                signatureInfo.setObjectID(objectId);

                signatureInfo.setUuID(NetworkUtils.getUuid(this));
                // This second hasPermission call also covers the device id when gps capture is
                // off. It requests whatever is missing and returns early.
                if (hasPermission()) {
                    signatureInfo.setDeviceID(DeviceUtils.getDeviceId(this));
                } else {
                    return;
                }
                signatureInfo.setPickupID(CacheUtils.getSiteData("pickupId"));
                // Pickup is fixed at 0 and the file name at signature.png, while the cached image
                // key carries the sign time.
                signatureInfo.setPickup("0");
                signatureInfo.setSignatureFileName("signature.png");


                signatureInfo.setStrSignTime(objectId);

                // The family id is sent empty. The sign date uses a compact local format, separate
                // from the ISO sign time.
                SignaturePost currentSignaturePost = new SignaturePost();
                currentSignaturePost.setObjectID(objectId);
                currentSignaturePost.setIndividualChildList(individualChildren);
                currentSignaturePost.setChildren(childrens);
                currentSignaturePost.setConfirmed(confirmed ? "1" : "0");
                currentSignaturePost.setSiteID(CacheUtils.getSiteData("siteId"));
                currentSignaturePost.setFamilyID("");
                currentSignaturePost.setSignInfo(signatureInfo);
                currentSignaturePost.setMethod_url("sign_child");
                currentSignaturePost.setSignDate(TimeUtils.dateToString(new Date(), "yyyyMMdd - HHmmss"));


                // With camera capture on, the post goes to CameraActivity. If camera or storage is
                // not granted, hasCameraPermission requests them with code 3 and no screen starts
                // yet. Either screen is started with request code 9, and its result is handled in
                // onActivityResult.
                if (CacheUtils.getCapture("camera")) {
                    if (hasCameraPermission()) {

                        Intent intent = new Intent(this, CameraActivity.class);
                        intent.putExtra("change", false);
                        intent.putExtra("currentSignaturePost", currentSignaturePost);
                        intent.putExtra("isFromIndividual", true);
                        intent.putExtra("fromQrcode", fromQrcode);
                        removePendingView();
                        startActivityForResult(intent, 9);
                    }

                } else {
                    Intent intent = new Intent(ConfirmAttendanceActivity.this, DoneAttendanceActivity.class);
                    intent.putExtra("signPost", currentSignaturePost);
                    intent.putExtra("fromQrcode", fromQrcode);
                    removePendingView();
                    startActivityForResult(intent, 9);
                }
            }

        } else {
            alert(getResources().getString(R.string.msign_error), getString(R.string.please_sign));
        }
    }

    /**
     * Ignores grantResults and re-reads the current state of five permissions, then handles
     * request codes 1 to 4 from hasPermission and hasCameraPermission. When everything that code
     * needs is granted, it reruns attendance. Otherwise it names the one missing group, or shows a
     * general message when more than one is missing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean permissionGPS = false;
        boolean permissionCamera = false;
        boolean permissionRead = false;
        boolean permissionWrite = false;
        boolean permissionPhone = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PackageManager pm = this.getPackageManager();

            permissionWrite = (pm.checkPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    this.getPackageName()) == PackageManager.PERMISSION_GRANTED);

            permissionRead = (pm.checkPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    this.getPackageName()) == PackageManager.PERMISSION_GRANTED);

            permissionCamera = (pm.checkPermission(
                    Manifest.permission.CAMERA,
                    this.getPackageName()) == PackageManager.PERMISSION_GRANTED);

            permissionPhone = (pm.checkPermission(
                    Manifest.permission.READ_PHONE_STATE,
                    this.getPackageName()) == PackageManager.PERMISSION_GRANTED);

            permissionGPS = (pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                    this.getPackageName()) == PackageManager.PERMISSION_GRANTED);

        } else {
            permissionCamera = (ContextCompat.checkSelfPermission(ConfirmAttendanceActivity.this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);

            permissionWrite = (ContextCompat.checkSelfPermission(ConfirmAttendanceActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED);

            permissionRead = (ContextCompat.checkSelfPermission(ConfirmAttendanceActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED);

            permissionPhone = (ContextCompat.checkSelfPermission(ConfirmAttendanceActivity.this,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);


            permissionGPS = (ContextCompat.checkSelfPermission(ConfirmAttendanceActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        }

        if (requestCode == 1) {

            // Code 1 (gps and camera capture) needs all five. For example, only camera denied
            // gives the camera message, while camera and location both denied fall through to the
            // general message.
            if (permissionGPS && permissionPhone && permissionCamera && permissionWrite && permissionRead) {
                attendance();
            } else if (permissionGPS && permissionPhone && permissionCamera && (!permissionWrite || !permissionRead)) {
                alert("Please open Storage permission");
            } else if (!permissionPhone && permissionGPS && permissionCamera && permissionWrite && permissionRead) {
                alert("Please open Phone permission");
            } else if (permissionPhone && permissionGPS && !permissionCamera && permissionWrite && permissionRead) {
                alert("Please open Camera permission");
            } else if (permissionPhone && !permissionGPS && permissionCamera && permissionWrite && permissionRead) {
                alert("Please open Location permission");

            } else {
                alert("Please open permissions(Camera,Storage,Phone,Location)");
            }

        } else if (requestCode == 2) {
            // Code 2 comes from the case with neither gps nor camera capture, which needs only
            // phone permission.
            if (permissionPhone) {
                attendance();
            } else {
                alert("Please open Phone permission");
            }
        } else if (requestCode == 3) {

            // Code 3 comes from hasPermission with camera capture but no gps, and from
            // hasCameraPermission. In both cases phone, camera and both storage permissions must
            // be granted before attendance reruns.
            if (permissionPhone && permissionCamera && permissionWrite && permissionRead) {
                attendance();
            } else if (permissionPhone && permissionCamera && (!permissionWrite || !permissionRead)) {
                alert("Please open Storage permission");
            } else if (!permissionPhone && permissionCamera && permissionWrite && permissionRead) {
                alert("Please open Phone permission");
            } else if (permissionPhone && !permissionCamera && permissionWrite && permissionRead) {
                alert("Please open Camera permission");
            } else {
                alert("Please open permissions(Camera,Storage,Phone)");
            }
        } else if (requestCode == 4) {

            // Code 4 comes from gps capture without camera, which needs location and phone.
            if (permissionPhone && permissionGPS) {
                attendance();
            } else if (permissionPhone && !permissionGPS) {
                alert("Please open Location permission");
            } else if (!permissionPhone && permissionGPS) {
                alert("Please open Phone permission");
            } else {
                alert("Please open permissions(Location,Phone)");
            }
        }
    }

    /**
     * Results 7, 8 and 9 from the camera or done screen are copied to this activity's result and
     * it finishes, so the code reaches the screen that opened this one. Other result codes leave
     * this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_READ_PHONE_STATE) {
            attendance();
        } else {
            if (resultCode == 9 || resultCode == 8 || resultCode == 7) {
                setResult(resultCode);
                finish();
            }
        }
    }

    /**
     * Checks the permissions the capture settings need. When any is missing, it requests that
     * whole set and returns false, and the answer arrives later in onRequestPermissionsResult
     * under the code used here. Sets: gps and camera need location, phone, camera and both storage
     * (code 1); gps alone needs location and phone (4); camera alone needs phone, camera and
     * storage (3); neither needs only phone (2).
     */
    private boolean hasPermission() {

        boolean permissionGPS = false;
        boolean permissionWrite = false;
        boolean permissionRead = false;
        boolean permissionCamera = false;
        boolean permissionPhone = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PackageManager pm = this.getPackageManager();

            permissionGPS = (pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                    this.getPackageName()) == PackageManager.PERMISSION_GRANTED);

            permissionWrite = (pm.checkPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    this.getPackageName()) == PackageManager.PERMISSION_GRANTED);

            permissionRead = (pm.checkPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    this.getPackageName()) == PackageManager.PERMISSION_GRANTED);

            permissionCamera = (pm.checkPermission(
                    Manifest.permission.CAMERA,
                    this.getPackageName()) == PackageManager.PERMISSION_GRANTED);

            permissionPhone = (pm.checkPermission(
                    Manifest.permission.READ_PHONE_STATE,
                    this.getPackageName()) == PackageManager.PERMISSION_GRANTED);


        } else {
            permissionGPS = (ContextCompat.checkSelfPermission(ConfirmAttendanceActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);

            permissionCamera = (ContextCompat.checkSelfPermission(ConfirmAttendanceActivity.this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);

            permissionWrite = (ContextCompat.checkSelfPermission(ConfirmAttendanceActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED);

            permissionRead = (ContextCompat.checkSelfPermission(ConfirmAttendanceActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED);

            permissionPhone = (ContextCompat.checkSelfPermission(ConfirmAttendanceActivity.this,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
        }


        // For example, with gps on, camera off, phone granted and location denied, it requests
        // both location and phone with code 4 and returns false.
        if (CacheUtils.getCapture("gps")) {
            //camera gps phone
            if (CacheUtils.getCapture("camera")) {

                if (permissionGPS && permissionPhone && permissionCamera && permissionWrite && permissionRead) {
                    return true;
                } else {
                    String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

                    ActivityCompat.requestPermissions(this, perms, 1);
                    return false;
                }
            } else {
                if (permissionGPS && permissionPhone) {
                    return true;
                } else {
                    String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};

                    ActivityCompat.requestPermissions(this, perms, 4);
                    return false;
                }

            }


        } else {
            //camera phone
            if (CacheUtils.getCapture("camera")) {
                if (permissionPhone && permissionCamera && permissionWrite && permissionRead) {
                    return true;
                } else {
                    String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

                    ActivityCompat.requestPermissions(this, perms, 3);
                    return false;
                }
            } // phone
            else {
                if (permissionPhone) {
                    return true;
                } else {
                    String[] perms = {Manifest.permission.READ_PHONE_STATE};

                    ActivityCompat.requestPermissions(this, perms, 2);
                    return false;
                }
            }
        }
    }

    /**
     * Follows the same pattern for camera and the two storage permissions, requesting them with
     * code 3. The handler for that code also requires phone permission before it reruns
     * attendance.
     */
    private Boolean hasCameraPermission() {


        boolean permissionWrite = false;
        boolean permissionRead = false;
        boolean permissionCamera = false;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PackageManager pm = this.getPackageManager();


            permissionWrite = (pm.checkPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    this.getPackageName()) == PackageManager.PERMISSION_GRANTED);

            permissionRead = (pm.checkPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    this.getPackageName()) == PackageManager.PERMISSION_GRANTED);

            permissionCamera = (pm.checkPermission(
                    Manifest.permission.CAMERA,
                    this.getPackageName()) == PackageManager.PERMISSION_GRANTED);


        } else {


            permissionCamera = (ContextCompat.checkSelfPermission(ConfirmAttendanceActivity.this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);

            permissionWrite = (ContextCompat.checkSelfPermission(ConfirmAttendanceActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED);

            permissionRead = (ContextCompat.checkSelfPermission(ConfirmAttendanceActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED);


        }


        if (permissionCamera && permissionWrite && permissionRead) {
            return true;
        } else {
            String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

            ActivityCompat.requestPermissions(this, perms, 3);
            return false;
        }


    }

    @Override
    public int onLayout() {
        return R.layout.activity_confirm_attendance;
    }

    /**
     * Rows for the chosen family's children, with no header.
     */
    class OwnStudentSection extends StatelessSection {
        List<Children> itemList;

        public OwnStudentSection() {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.view_holder_confirm_attendance_child)
                    .build());


        }


        /**
         * itemList is assigned only here, so binding depends on the count having been asked for
         * first. It always points at the activity's current own list.
         */
        @Override
        public int getContentItemsTotal() {

            itemList = ownchildrenArraySortedList;

            return itemList.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ChildrenViewHolder(view);
        }


        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ChildrenViewHolder itemHolder = (ChildrenViewHolder) holder;

            itemHolder.bindView(itemList.get(position));


        }
    }

    /**
     * Rows for children outside the chosen family, shown under the header_view_pickup header.
     */
    class OtherStudentSection extends StatelessSection {
        List<Children> itemList;

        public OtherStudentSection() {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.view_holder_confirm_attendance_child)
                    .headerResourceId(R.layout.header_view_pickup)
                    .build());


        }


        /**
         * As in the own section, itemList is refreshed here from the activity's current other list
         * before any row is bound.
         */
        @Override
        public int getContentItemsTotal() {

            itemList = otherchildrenArraySortedList;

            return itemList.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ChildrenViewHolder(view);
        }


        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ChildrenViewHolder itemHolder = (ChildrenViewHolder) holder;

            itemHolder.bindView(itemList.get(position));


        }

    }

    /**
     * One row. The four status buttons write the choice for the bound child into signChangeData,
     * restyle the row and set currentEditChildren; other rows are not redrawn.
     */
    class ChildrenViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView sign_in;
        TextView sign_out;
        TextView absent;
        TextView skip;
        TextView absent_reason;
        ImageView profile;
        Children child;

        public ChildrenViewHolder(View itemView) {
            super(itemView);

            profile = itemView.findViewById(R.id.child_profile);
            name = itemView.findViewById(R.id.name);
            sign_in = itemView.findViewById(R.id.sign_in);
            sign_out = itemView.findViewById(R.id.sign_out);
            absent = itemView.findViewById(R.id.absent);
            skip = itemView.findViewById(R.id.skip);
            absent_reason = itemView.findViewById(R.id.absent_reason);

            sign_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    signChangeData.put(child.getObjectId(), "1");
                    initStatus();
                    currentEditChildren = child;
                }
            });

            sign_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    signChangeData.put(child.getObjectId(), "2");
                    initStatus();
                    currentEditChildren = child;
                }
            });

            // Also opens the reason panel. Choice 3 is stored at once, whether or not a reason is
            // submitted later.
            absent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mabsent_view.setVisibility(View.VISIBLE);
                    signChangeData.put(child.getObjectId(), "3");
                    initStatus();
                    currentEditChildren = child;
                }
            });

            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    signChangeData.put(child.getObjectId(), "0");
                    initStatus();
                    currentEditChildren = child;
                }
            });

        }

        /**
         * Shows first and last name and styles the buttons, then sets the avatar: avatar_on for
         * last type 1, avatar_off for other types or null. A non-empty picture URL overrides this:
         * avatar_on is set first and then the image is loaded into the same view.
         */
        public void bindView(Children ch) {

            child = ch;
            name.setText(child.getFirstName() + " " + child.getLastName());

            initStatus();

            if (ch.getLastsigntype() != null) {
                if (ch.getLastsigntype().equals("1")) {
                    profile.setImageResource(R.mipmap.avatar_on);
                } else if (ch.getLastsigntype().equals("2")) {
                    profile.setImageResource(R.mipmap.avatar_off);
                } else if (ch.getLastsigntype().equals("3")) {
                    profile.setImageResource(R.mipmap.avatar_off);
                } else {
                    profile.setImageResource(R.mipmap.avatar_off);
                }
            } else {
                profile.setImageResource(R.mipmap.avatar_off);
            }
            if (ch.getChildpicture() != null && !ch.getChildpicture().equals("")) {
                profile.setImageResource(R.mipmap.avatar_on);

                ImageUtil.loadImage(ConfirmAttendanceActivity.this,
                        ImageUtils.getImagePath(ConfirmAttendanceActivity.this, ch.getChildpicture()),
                        profile);
            }
        }

        /**
         * Builds the row look in two layers: first the last recorded sign type, with its repeat
         * action dimmed to 0.2 and disabled, then the pending choice from updateStatus on top.
         * Alpha and enabled are reset only for sign_in and absent. updateStatus changes only
         * colours and backgrounds, so a button disabled here stays disabled even when it is the
         * selected choice.
         */
        private void initStatus() {

            sign_in.setAlpha(1f);
            sign_in.setEnabled(true);
            absent.setAlpha(1f);
            absent.setEnabled(true);
            // When TimeUtils.getGapCount for now against the last sign time is positive, sign in
            // is dimmed and disabled whatever the last type, and the other buttons keep their
            // earlier styling.
            if (TimeUtils.getGapCount(new Date(), TimeUtils.timeStringToDate(child.getLastsigntime(), "yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ")) > 0) {
                sign_in.setTextColor(getResources().getColor(R.color.status_in_color));
                sign_in.setBackground(getResources().getDrawable(R.drawable.sign_in_deselected));
                sign_in.setAlpha(0.2f);
                sign_in.setEnabled(false);
            } else {

                // Last type 1: sign in is turned off and sign out highlighted. Last type 2: sign
                // in is highlighted. Last type 3: absent is turned off, and skip and sign out are
                // highlighted. Any other type leaves the styles as they were.
                if (child.getLastsigntype().equals("1")) {
                    sign_in.setTextColor(getResources().getColor(R.color.status_in_color));
                    sign_in.setBackground(getResources().getDrawable(R.drawable.sign_in_deselected));
                    sign_in.setAlpha(0.2f);
                    sign_in.setEnabled(false);
                    sign_out.setTextColor(getResources().getColor(R.color.white));
                    sign_out.setBackground(getResources().getDrawable(R.drawable.sign_out_selected));
                    absent.setTextColor(getResources().getColor(R.color.status_ab_color));
                    absent.setBackground(getResources().getDrawable(R.drawable.absent_deselected));
                    skip.setTextColor(getResources().getColor(R.color.color97));
                    skip.setBackground(getResources().getDrawable(R.drawable.skip_deselected));
                } else if (child.getLastsigntype().equals("2")) {
                    sign_in.setTextColor(getResources().getColor(R.color.white));
                    sign_in.setBackground(getResources().getDrawable(R.drawable.sign_in_selected));
                    sign_out.setTextColor(getResources().getColor(R.color.status_out_color));
                    sign_out.setBackground(getResources().getDrawable(R.drawable.sign_out_deselected));
                    absent.setTextColor(getResources().getColor(R.color.status_ab_color));
                    absent.setBackground(getResources().getDrawable(R.drawable.absent_deselected));
                    skip.setTextColor(getResources().getColor(R.color.color97));
                    skip.setBackground(getResources().getDrawable(R.drawable.skip_deselected));
                } else if (child.getLastsigntype().equals("3")) {
                    absent.setTextColor(getResources().getColor(R.color.status_ab_color));
                    absent.setBackground(getResources().getDrawable(R.drawable.absent_deselected));
                    absent.setAlpha(0.2f);
                    absent.setEnabled(false);
                    skip.setTextColor(getResources().getColor(R.color.white));
                    skip.setBackground(getResources().getDrawable(R.drawable.skip_selected));
                    sign_in.setTextColor(getResources().getColor(R.color.status_in_color));
                    sign_in.setBackground(getResources().getDrawable(R.drawable.sign_in_deselected));
                    sign_out.setTextColor(getResources().getColor(R.color.white));
                    sign_out.setBackground(getResources().getDrawable(R.drawable.sign_out_selected));
                }
            }


            // The reason line shows only for a non-empty stored reason, as the absent_reason
            // label, a colon and the text.
            if (absentReason.get(child.getObjectId()) != null && !absentReason.get(child.getObjectId()).equals("")) {
                absent_reason.setVisibility(View.VISIBLE);
                absent_reason.setText(getResources().getString(R.string.absent_reason) + ": " + absentReason.get(child.getObjectId()));
            } else {
                absent_reason.setVisibility(View.GONE);
            }

            // Any pending choice then overrides the colours. For example, last type 1 seeds choice
            // 2, so sign out stays highlighted and sign in stays disabled.
            if (signChangeData.get(child.getObjectId()) != null && !signChangeData.get(child.getObjectId()).equals("")) {
                updateStatus();
            }

        }


        /**
         * Highlights the button for the pending choice (1 sign in, 2 sign out, 3 absent, 0 skip)
         * with white text and its selected drawable, and resets the other three. Any other value
         * changes nothing.
         */
        private void updateStatus() {

            String status = signChangeData.get(child.getObjectId());
            if (status.equals("1")) {
                sign_in.setTextColor(getResources().getColor(R.color.white));
                sign_in.setBackground(getResources().getDrawable(R.drawable.sign_in_selected));
                sign_out.setTextColor(getResources().getColor(R.color.status_out_color));
                sign_out.setBackground(getResources().getDrawable(R.drawable.sign_out_deselected));
                absent.setTextColor(getResources().getColor(R.color.status_ab_color));
                absent.setBackground(getResources().getDrawable(R.drawable.absent_deselected));
                skip.setTextColor(getResources().getColor(R.color.color97));
                skip.setBackground(getResources().getDrawable(R.drawable.skip_deselected));
            } else if (status.equals("2")) {
                sign_in.setTextColor(getResources().getColor(R.color.status_in_color));
                sign_in.setBackground(getResources().getDrawable(R.drawable.sign_in_deselected));
                sign_out.setTextColor(getResources().getColor(R.color.white));
                sign_out.setBackground(getResources().getDrawable(R.drawable.sign_out_selected));
                absent.setTextColor(getResources().getColor(R.color.status_ab_color));
                absent.setBackground(getResources().getDrawable(R.drawable.absent_deselected));
                skip.setTextColor(getResources().getColor(R.color.color97));
                skip.setBackground(getResources().getDrawable(R.drawable.skip_deselected));
            } else if (status.equals("3")) {
                sign_in.setTextColor(getResources().getColor(R.color.status_in_color));
                sign_in.setBackground(getResources().getDrawable(R.drawable.sign_in_deselected));
                sign_out.setTextColor(getResources().getColor(R.color.status_out_color));
                sign_out.setBackground(getResources().getDrawable(R.drawable.sign_out_deselected));
                absent.setTextColor(getResources().getColor(R.color.white));
                absent.setBackground(getResources().getDrawable(R.drawable.absent_selected));
                skip.setTextColor(getResources().getColor(R.color.color97));
                skip.setBackground(getResources().getDrawable(R.drawable.skip_deselected));
            } else if (status.equals("0")) {
                sign_in.setTextColor(getResources().getColor(R.color.status_in_color));
                sign_in.setBackground(getResources().getDrawable(R.drawable.sign_in_deselected));
                sign_out.setTextColor(getResources().getColor(R.color.status_out_color));
                sign_out.setBackground(getResources().getDrawable(R.drawable.sign_out_deselected));
                absent.setTextColor(getResources().getColor(R.color.status_ab_color));
                absent.setBackground(getResources().getDrawable(R.drawable.absent_deselected));
                skip.setTextColor(getResources().getColor(R.color.white));
                skip.setBackground(getResources().getDrawable(R.drawable.skip_selected));
            }

        }

    }
}
