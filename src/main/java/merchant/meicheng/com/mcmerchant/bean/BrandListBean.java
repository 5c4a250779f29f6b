/*
 * Holds the brand answer as Gson builds it: data.cars carries one list per initial letter and
 * data.hot a plain list. Gson fills each field from the JSON key of the same name, so the field
 * names here must match the server's keys. A key with no field is dropped, and a field with no key
 * stays null. Each letter list is typed with its own subclass of BrandEntity, so all letter rows
 * share id, img, letter and title.
 */
package merchant.meicheng.com.mcmerchant.bean;

import java.util.List;

/**
 * Answer of attached/brandList: the catalogue's brands under their initial letters, and the hot
 * brands.
 */
public class BrandListBean extends ResultBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private CarsEntity cars;
        /**
         * Hot brands have id, img and title but no letter, unlike the letter lists.
         */
        private List<HotEntity> hot;

        public CarsEntity getCars() {
            return cars;
        }

        /**
         * Returns null when the answer has no hot key.
         */
        public List<HotEntity> getHot() {
            return hot;
        }

        public static class HotEntity {
            /**
             * id is an int here, so Gson needs a JSON number or a numeric string for it; any other
             * text makes parsing throw.
             */
            private int id;
            private String img;
            private String title;

            public int getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * One list per initial letter, under the letter in lower case ("a", "b", ...).
         */
        public static class CarsEntity {
            /**
             * Only 22 letters have fields: e, i, u and v have none, so brands the answer lists
             * under those keys are not kept. Any letter missing from the answer leaves its list
             * null, so callers must check each getter.
             */
            private List<AEntity> a;
            private List<BEntity> b;
            private List<CEntity> c;
            private List<DEntity> d;
            private List<FEntity> f;
            private List<GEntity> g;
            private List<HEntity> h;
            private List<JEntity> j;
            private List<KEntity> k;
            private List<LEntity> l;
            private List<MEntity> m;
            private List<NEntity> n;
            private List<OEntity> o;
            private List<PEntity> p;
            private List<QEntity> q;
            private List<REntity> r;
            private List<SEntity> s;
            private List<TEntity> t;
            private List<WEntity> w;
            private List<XEntity> x;
            private List<YEntity> y;
            private List<ZEntity> z;

            /**
             * Returns the list Gson built, not a copy. The getter for a letter absent from the
             * answer returns null.
             */
            public List<AEntity> getA() {
                return a;
            }

            public List<BEntity> getB() {
                return b;
            }

            public List<CEntity> getC() {
                return c;
            }

            public List<DEntity> getD() {
                return d;
            }

            public List<FEntity> getF() {
                return f;
            }

            public List<GEntity> getG() {
                return g;
            }

            public List<HEntity> getH() {
                return h;
            }

            public List<JEntity> getJ() {
                return j;
            }

            public List<KEntity> getK() {
                return k;
            }

            public List<LEntity> getL() {
                return l;
            }

            public List<MEntity> getM() {
                return m;
            }

            public List<NEntity> getN() {
                return n;
            }

            public List<OEntity> getO() {
                return o;
            }

            public List<PEntity> getP() {
                return p;
            }

            public List<QEntity> getQ() {
                return q;
            }

            public List<REntity> getR() {
                return r;
            }

            public List<SEntity> getS() {
                return s;
            }

            public List<TEntity> getT() {
                return t;
            }

            public List<WEntity> getW() {
                return w;
            }

            public List<XEntity> getX() {
                return x;
            }

            public List<YEntity> getY() {
                return y;
            }

            public List<ZEntity> getZ() {
                return z;
            }

            /**
             * A brand of the letter lists; the letter classes below differ only in name.
             */
            public static class BrandEntity {
                /**
                 * Gson sets these inherited fields for every letter subclass too, because it reads
                 * fields up the class hierarchy.
                 */
                private int id;
                private String img;
                /**
                 * letter is taken from the answer as sent; nothing here checks it against the list
                 * it sits in.
                 */
                private String letter;
                private String title;

                /**
                 * Returns 0 when the JSON has no id, since an int cannot be null.
                 */
                public int getId() {
                    return id;
                }

                public String getImg() {
                    return img;
                }

                public String getLetter() {
                    return letter;
                }

                public String getTitle() {
                    return title;
                }
            }

            /**
             * The empty subclasses give each letter list its own element type. With Gson's generic
             * typing, a row of list a becomes an AEntity, a row of list b a BEntity and so on, and
             * all can be read as BrandEntity.
             */
            public static class AEntity extends BrandEntity {}
            public static class BEntity extends BrandEntity {}
            public static class CEntity extends BrandEntity {}
            public static class DEntity extends BrandEntity {}
            public static class FEntity extends BrandEntity {}
            public static class GEntity extends BrandEntity {}
            public static class HEntity extends BrandEntity {}
            public static class JEntity extends BrandEntity {}
            public static class KEntity extends BrandEntity {}
            public static class LEntity extends BrandEntity {}
            public static class MEntity extends BrandEntity {}
            public static class NEntity extends BrandEntity {}
            public static class OEntity extends BrandEntity {}
            public static class PEntity extends BrandEntity {}
            public static class QEntity extends BrandEntity {}
            public static class REntity extends BrandEntity {}
            public static class SEntity extends BrandEntity {}
            public static class TEntity extends BrandEntity {}
            public static class WEntity extends BrandEntity {}
            public static class XEntity extends BrandEntity {}
            public static class YEntity extends BrandEntity {}
            public static class ZEntity extends BrandEntity {}
        }
    }
}
