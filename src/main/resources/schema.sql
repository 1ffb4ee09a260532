create table if not exists t_gold_period_2021 (
    id varchar(32) not null primary key,
    userId varchar(32),
    plotId varchar(32),
    gold bigint
);
-- columns of the old t_product the code still names: the product page list selects maxNum, transferShop writes fresh
alter table t_product add column if not exists maxNum int, add column if not exists fresh bit;
-- coordinates keep the 6 decimals their entities declare (tables made earlier have decimal(19,2))
alter table t_plot modify longitude decimal(10,6), modify latitude decimal(10,6);
alter table t_plot_point modify lng decimal(10,6), modify lat decimal(10,6);
-- photos hold up to 500 characters (tables made earlier have varchar(255))
alter table t_product modify photo varchar(500);
alter table t_order_item modify photo varchar(500);
